/*
 * Writes the date picked in a DatePickerDialog into a Calendar shared with the activity, then has
 * the activity redraw its date text.
 */
package com.talvetor.guahao.doctor;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Puts the picked date on the calendar and shows it.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final DoctorSubmitApplyActivity activity;
    private final Calendar          calendar;

    DateSetListener( DoctorSubmitApplyActivity activity, Calendar calendar ) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
        // DatePicker months start at 0, as Calendar's do, so March arrives as 2 and goes in
        // unchanged; the time fields keep their values.
        calendar.set( year, monthOfYear, dayOfMonth );
        activity.updateDateText();
    }
}
