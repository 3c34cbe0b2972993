package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;

import java.util.List;

/**
 * Loads one page of a video order's sessions and shows them.
 */
class VideoScheduleLoadTask extends DialogAsyncTask<List<VideoSession>> {

    final DoctorVideoApplyActivity activity;
    private final String           orderNo;
    private final int              page;
    private final int              pageSize;

    VideoScheduleLoadTask( DoctorVideoApplyActivity activity, Activity act,
            String orderNo, int page, int pageSize ) {
        super( act );
        this.activity = activity;
        this.orderNo = orderNo;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public List<VideoSession> call() throws OperationFailedException {
        return activity.mStub.getVideoOrderSessions( orderNo, page, pageSize );
    }

    @Override
    protected void onSuccess( List<VideoSession> result )
            throws PackageManager.NameNotFoundException {
        super.onSuccess( result );
        activity.showSessions( result );
    }
}
