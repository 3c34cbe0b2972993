/*
 * Submits a doctor comment request through the owning activity's stub inside a dialog-backed async
 * task. call runs the submission. On success the task shows a toast, sets RESULT_OK on the
 * activity and finishes it.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.entity.DoctorCommentReq;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;
import com.talvetor.guahao.util.ToastUtil;

import org.json.JSONException;

class CommentSubmitTask extends DialogAsyncTask {

    final DoctorCommentAddActivity activity;
    private DoctorCommentReq       request;

    protected CommentSubmitTask( DoctorCommentAddActivity activity,
            Activity act, DoctorCommentReq request ) {
        super( act );
        this.activity = activity;
        this.request = request;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return submitComment();
    }

    /**
     * The stub call's return is not used and null becomes the task result. A failed submission
     * surfaces as OperationFailedException or JSONException thrown out of call.
     */
    public String submitComment() throws OperationFailedException, JSONException {
        activity.mStub.addDoctorComment( request );
        return null;
    }

    @Override
    public void onSuccess( Object result )
            throws PackageManager.NameNotFoundException {
        onSubmitted( (String) result );
    }

    public void onSubmitted( String result )
            throws PackageManager.NameNotFoundException {
        // Lets the base task finish its own success handling before the toast is shown and the
        // activity is finished.
        super.onSuccess( result );
        // The toast text is fixed and does not depend on the result string, which here is always
        // null.
        ToastUtil.show( getActivity(), "投票成功！" );
        activity.setResult( Activity.RESULT_OK );
        activity.finish();
    }
}
