/*
 * Same check as FeatureLayoutRunnable, but for the introduction and its own toggle; it reads the
 * line count, so it must run after layout.
 */
package com.talvetor.guahao.doctor;

import android.view.View;

/**
 * Once the introduction is laid out: over two lines it is capped at two and the toggle shows,
 * otherwise the toggle hides.
 */
class IntroLayoutRunnable implements Runnable {

    final DoctorInfoFragment fragment;

    IntroLayoutRunnable( DoctorInfoFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Example: a three-line introduction is cut to two lines and doctorInfoBtn shows; one or
        // two lines hide the button.
        if ( fragment.doctorIntroduction.getLineCount() > 2 ) {
            fragment.doctorIntroduction.setMaxLines( 2 );
            fragment.doctorInfoBtn.setVisibility( View.VISIBLE );
        } else {
            fragment.doctorInfoBtn.setVisibility( View.GONE );
        }
    }
}
