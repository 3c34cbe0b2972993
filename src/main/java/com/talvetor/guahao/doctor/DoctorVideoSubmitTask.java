/*
 * Submits a video order for an order number and session id through the activity's stub in a
 * dialog-backed task. After success it chains a VideoScheduleLoadTask for the same order number.
 */
package com.talvetor.guahao.doctor;

import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;

import org.json.JSONException;

class DoctorVideoSubmitTask extends DialogAsyncTask {

    final DoctorVideoApplyActivity activity;
    private String                 orderNo;
    private long                   sessionId;

    protected DoctorVideoSubmitTask( DoctorVideoApplyActivity activity,
            String orderNo, long sessionId ) {
        super( activity );
        this.activity = activity;
        this.orderNo = orderNo;
        this.sessionId = sessionId;
    }

    public Integer applyOrder() throws OperationFailedException, JSONException {
        // The stub call's own return is dropped and null is returned, so onApplied always receives
        // null.
        activity.mStub.applyVideoOrder( orderNo, sessionId );
        return null;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return applyOrder();
    }

    @Override
    protected void onSuccess( Object result )
            throws PackageManager.NameNotFoundException {
        onApplied( (Integer) result );
    }

    protected void onApplied( Integer result )
            throws PackageManager.NameNotFoundException {
        super.onSuccess( result );
        // The schedule load starts only from success handling, after the order request has
        // completed. A failed submission therefore never triggers it.
        new VideoScheduleLoadTask( activity, activity, this.orderNo, 1, 1 )
                .execute();
    }
}
