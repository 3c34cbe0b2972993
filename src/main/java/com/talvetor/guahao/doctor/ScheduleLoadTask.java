/*
 * Fetches an OrderRule for a hospital, a department id string and a doctor through the fragment's
 * stub. It then writes the rule's three texts into the fragment's hospRule, deptRule and doctRule
 * views. call runs loadScheduleRule off the main thread. onSuccess casts the result and passes it
 * to showRule.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;

import org.json.JSONException;

/**
 * Loads the booking rules of the doctor's hospital, departments and the doctor into the rule panel.
 * It runs beside the schedule load, so it shows no progress dialog of its own.
 */
class ScheduleLoadTask extends DialogAsyncTask {

    final DoctorScheduleFragment fragment;
    private String               hospitalId;
    /**
     * Passed to getScheduleRule unchanged, as one string.
     */
    private String               deptIds;
    private String               doctorId;

    protected ScheduleLoadTask( DoctorScheduleFragment fragment, Activity act,
            String hospitalId, String deptIds, String doctorId ) {
        super( act, false, true );
        this.fragment = fragment;
        this.hospitalId = hospitalId;
        this.deptIds = deptIds;
        this.doctorId = doctorId;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadScheduleRule();
    }

    public OrderRule loadScheduleRule() throws OperationFailedException, JSONException {
        return fragment.mStub.getScheduleRule( hospitalId, deptIds, doctorId );
    }

    @Override
    public void onSuccess( Object result )
            throws PackageManager.NameNotFoundException {
        // The cast holds because call only returns loadScheduleRule's OrderRule.
        showRule( (OrderRule) result );
    }

    public void showRule( OrderRule rule )
            throws PackageManager.NameNotFoundException {
        super.onSuccess( rule );
        fragment.hospRule.setText( rule.getHospRule() );
        fragment.deptRule.setText( rule.getDeptRule() );
        fragment.doctRule.setText( rule.getDoctRule() );
    }
}
