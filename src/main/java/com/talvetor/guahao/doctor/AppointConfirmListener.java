/*
 * Dialog button handler that keeps the shift the notice was about. A tap hands that same shift to
 * the fragment's showDialog, the department step.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

import com.talvetor.guahao.server.entity.ShiftTable;

/**
 * Confirming the shift's notice goes on to the department step of booking.
 */
class AppointConfirmListener implements DialogInterface.OnClickListener {

    final DoctorScheduleFragment fragment;
    final ShiftTable             shift;

    AppointConfirmListener( DoctorScheduleFragment fragment, ShiftTable shift ) {
        this.fragment = fragment;
        this.shift = shift;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        fragment.showDialog( shift );
    }
}
