/*
 * Dialog button handler that holds the shift and department chosen earlier. On a tap it starts the
 * booking screen with them and the fragment's doctor.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;

import com.talvetor.guahao.AppointmentInfoActivity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.ShiftTable;

/**
 * Confirming the department opens the booking of the shift there with the fragment's doctor.
 */
class DeptConfirmListener implements DialogInterface.OnClickListener {

    final DoctorScheduleFragment fragment;
    final ShiftTable             shift;
    final Department             dept;

    DeptConfirmListener( DoctorScheduleFragment fragment, ShiftTable shift,
            Department dept ) {
        this.fragment = fragment;
        this.shift = shift;
        this.dept = dept;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // mDoctor is read at tap time, not when the listener was built, so the booking gets the
        // fragment's current doctor.
        fragment.startActivity( AppointmentInfoActivity.createIntent( shift, dept,
                fragment.mDoctor ) );
    }
}
