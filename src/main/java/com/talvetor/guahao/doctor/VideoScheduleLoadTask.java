package com.talvetor.guahao.doctor;

import android.app.Activity;

import com.talvetor.guahao.ListLoadTask;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

/**
 * Loads one page of a video order's sessions and lists them.
 */
class VideoScheduleLoadTask extends ListLoadTask<VideoSession> {

    final DoctorVideoApplyActivity activity;
    private final String           orderNo;
    private final int              page;
    private final int              pageSize;

    VideoScheduleLoadTask( DoctorVideoApplyActivity activity, Activity act,
            String orderNo, int page, int pageSize ) {
        super( act, activity.listView, activity.emptyText, activity.sessions );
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
    protected String label( VideoSession session ) {
        return session.getDate() + " " + session.getPeriod() + "  余" + session.getRemain();
    }
}
