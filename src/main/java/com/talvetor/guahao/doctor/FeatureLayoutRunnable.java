/*
 * Caps the feature text at two lines once it is laid out. It reads the line count, which is only
 * meaningful after layout, so it has to run after layout has taken place.
 */
package com.talvetor.guahao.doctor;

import android.view.View;

/**
 * Once the feature text is laid out: over two lines it is capped at two and the toggle shows,
 * otherwise there is nothing to expand and the toggle hides.
 */
class FeatureLayoutRunnable implements Runnable {

    final DoctorInfoFragment fragment;

    FeatureLayoutRunnable( DoctorInfoFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Example: four lines are cut to two and the toggle shows; two lines are left as they are
        // and the toggle hides.
        if ( fragment.doctorFeature.getLineCount() > 2 ) {
            fragment.doctorFeature.setMaxLines( 2 );
            fragment.doctorFeatureBtn.setVisibility( View.VISIBLE );
        } else {
            fragment.doctorFeatureBtn.setVisibility( View.GONE );
        }
    }
}
