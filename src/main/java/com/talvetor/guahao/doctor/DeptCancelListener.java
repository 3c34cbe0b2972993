/*
 * Dialog button handler for the department question: a tap closes the dialog and starts no
 * booking.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

/**
 * Cancelling the department question only closes the dialog.
 */
class DeptCancelListener implements DialogInterface.OnClickListener {

    final DoctorScheduleFragment fragment;

    DeptCancelListener( DoctorScheduleFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        dialog.dismiss();
    }
}
