/*
 * Dialog button handler that opens the appointment screen for one shift. It packs the shift, the
 * department and the fragment's current doctor into an intent built by AppointmentInfoActivity,
 * then starts that intent from the fragment.
 */
package com.talvetor.guahao.doctor;

import android.content.DialogInterface;
import android.content.Intent;

import com.talvetor.guahao.AppointmentInfoActivity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.ShiftTable;

class AppointmentClickListener implements DialogInterface.OnClickListener {

    final HomePageScheduleFragment fragment;
    final ShiftTable               table;
    final Department               department;

    AppointmentClickListener( HomePageScheduleFragment fragment,
            ShiftTable table, Department department ) {
        this.fragment = fragment;
        this.table = table;
        this.department = department;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // The doctor is read from the fragment when the button is clicked, not when the listener
        // is built, so a doctor that changed in between is the one passed on.
        Intent intent = AppointmentInfoActivity.createIntent( table, department,
                fragment.mDoctor );
        fragment.startActivity( intent );
    }
}
