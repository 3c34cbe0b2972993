/*
 * Dialog button handler for the shift notice: a tap closes the dialog and leaves the booking where
 * it was.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

/**
 * Cancelling the shift's notice only closes the dialog.
 */
class AppointCancelListener implements DialogInterface.OnClickListener {

    final DoctorScheduleFragment fragment;

    AppointCancelListener( DoctorScheduleFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        dialog.dismiss();
    }
}
