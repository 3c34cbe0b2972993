/*
 * List-load task for the sessions of one video order, shown in DoctorVideoApplyActivity's list
 * view. call fetches pages page through page + pages - 1 from the activity's stub and joins them
 * into one list. ListLoadTask shows each session as the text returned by label.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;

import com.talvetor.guahao.ListLoadTask;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads pages of a video order's sessions, PAGE_SIZE each, from page on, and lists them.
 */
class VideoScheduleLoadTask extends ListLoadTask<VideoSession> {

    final DoctorVideoApplyActivity activity;
    private final String           orderNo;
    private final int              page;
    private final int              pages;

    VideoScheduleLoadTask( DoctorVideoApplyActivity activity, Activity act,
            String orderNo, int page, int pages ) {
        super( act, activity.listView, activity.emptyText, activity.sessions );
        this.activity = activity;
        this.orderNo = orderNo;
        this.page = page;
        this.pages = pages;
    }

    @Override
    public List<VideoSession> call() throws OperationFailedException {
        List<VideoSession> sessions = new ArrayList<VideoSession>();
        // Example: page 2 with pages 3 fetches pages 2, 3 and 4. A pages value of 0 or less
        // fetches nothing and returns an empty list.
        for ( int p = page; p < page + pages; p++ ) {
            // A failing page throws out of call, so sessions already fetched from earlier pages
            // are not returned.
            sessions.addAll( activity.mStub.getVideoOrderSessions( orderNo, p,
                    DoctorVideoApplyActivity.PAGE_SIZE ) );
        }
        return sessions;
    }

    @Override
    protected String label( VideoSession session ) {
        // Example: a session with remain 5 shows its date, a space, its period, two spaces and
        // then 余5.
        return session.getDate() + " " + session.getPeriod() + "  余" + session.getRemain();
    }
}
