/*
 * Dialog button handler that finishes the whole activity, whichever button was pressed.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final DoctorApplyVideoActivity activity;

    FinishActivityListener( DoctorApplyVideoActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        activity.finish();
    }

}
