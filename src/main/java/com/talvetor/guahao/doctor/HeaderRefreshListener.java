/*
 * Passes the scroll view's pull-down callback on to DoctorScheduleFragment.onRefresh; the fragment
 * is the only state the listener holds.
 */
package com.talvetor.guahao.doctor;

import com.talvetor.guahao.view.PullToRefreshScrollView;

/**
 * A pull down on the schedule page reloads the current department's shifts.
 */
class HeaderRefreshListener implements PullToRefreshScrollView.OnHeaderRefreshListener {

    final DoctorScheduleFragment fragment;

    HeaderRefreshListener( DoctorScheduleFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onRefresh();
    }
}
