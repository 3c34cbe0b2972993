/*
 * Asks the stub whether the user may apply for a doctor's video consult, passing the doctor id.
 * The answer or the exception goes to the ResultCallback after DialogAsyncTask's own handling. On
 * failure it also clears DoctorApplyVideoActivity's static submitting flag.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;

/**
 * Asks the server whether the user may apply for the doctor's video consult and hands the answer
 * to the callback.
 */
class VideoApplyCheckTask extends DialogAsyncTask<ApplyResult> {

    private final ApiStub        mStub;
    private final String         doctorId;
    private final ResultCallback callback;

    VideoApplyCheckTask( Activity act, ApiStub mStub, String doctorId,
            ResultCallback callback ) {
        super( act );
        this.mStub = mStub;
        this.doctorId = doctorId;
        this.callback = callback;
    }

    @Override
    public ApplyResult call() throws OperationFailedException {
        return mStub.checkVideoApply( doctorId );
    }

    @Override
    protected void onSuccess( ApplyResult result )
            throws PackageManager.NameNotFoundException {
        super.onSuccess( result );
        // Success leaves submitting unchanged. The callback decides what the answer means.
        callback.onResult( result );
    }

    @Override
    protected void onException( Exception e ) {
        super.onException( e );
        // The application stops here, so a new submit may start.
        DoctorApplyVideoActivity.submitting = false;
        // Called after the flag is cleared, so onError may start a new submit.
        callback.onError( e );
    }
}
