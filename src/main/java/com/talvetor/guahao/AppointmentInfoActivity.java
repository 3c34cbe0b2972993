/*
 * Builds a read-only summary screen from three entities passed in the launching intent. The doctor
 * gives the hospital and doctor names, the department gives its name, and the shift gives the
 * date, weekday, period, clinic type and price. createIntent packs the three entities for the
 * injected fields. onCreate builds a padded vertical LinearLayout in code and appends one
 * formatted line per addLine call, in a fixed order.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.TextFormatter;
import com.talvetor.plat.guizhou.R;

import roboguice.inject.InjectExtra;

/**
 * 预约信息: the hospital, department, doctor and shift of the appointment being made.
 */
public class AppointmentInfoActivity extends BaseActivity {

    /**
     * Injected from the launching intent before onCreate's body runs; the extra is not marked
     * optional, and onCreate reads it without a null check.
     */
    @InjectExtra("com.talvetor.plat.guizhou.extra.SHIFT_TABLE")
    private ShiftTable shift;

    @InjectExtra("com.talvetor.plat.guizhou.extra.DEPARTMENT_ENTITY")
    private Department department;

    @InjectExtra("com.talvetor.plat.guizhou.extra.DOCT_BRIEF_ENTITY")
    private DoctorBriefEntity doctor;

    /**
     * Root of the screen, created in onCreate before any addLine call; addLine appends to it, so
     * it must exist first.
     */
    private LinearLayout lines;

    public static Intent createIntent(ShiftTable shift, Department department, DoctorBriefEntity doctor) {
        return new IntentBuilder("APPOINTMENT_INFO").withShiftTable(shift).withDepartment(department)
                .withDoctor(doctor).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        lines.setPadding(32, 32, 32, 32);
        setContentView(lines);
        ActionBarUtils.setActionBarTitle(this, getSupportActionBar(), R.string.booking_appointment_info_title);
        // The hospital name comes from the doctor entity, because no hospital extra is passed to
        // this screen.
        addLine(getString(R.string.booking_info_hospital, doctor.getHospitalName()));
        addLine(getString(R.string.booking_info_department, department.getName()));
        addLine(getString(R.string.booking_info_doctor, doctor.getExpertName()));
        // Both the date and the weekday are derived from shift.getDate(); the string resource
        // takes three arguments in this order: date, weekday, period.
        addLine(getString(R.string.booking_info_time, TextFormatter.formatDate(shift.getDate()),
                TextFormatter.formatWeekday(shift.getDate()), shift.getPeriod()));
        addLine(getString(R.string.booking_info_clinic_type, shift.getClinicType()));
        addLine(getString(R.string.booking_info_price, TextFormatter.formatPrice(shift.getPrice())));
    }

    /**
     * Each call appends a new 16sp TextView with 8px vertical padding, so the order of the calls
     * in onCreate decides the order of the rows.
     */
    private void addLine(String text) {
        TextView line = new TextView(this);
        line.setPadding(0, 8, 0, 8);
        line.setTextSize(16);
        line.setText(text);
        lines.addView(line);
    }
}
