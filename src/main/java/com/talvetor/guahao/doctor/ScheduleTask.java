/*
 * Loads a doctor's shift tables for one department and shows them in DoctorScheduleFragment's
 * schedule list. call fetches DoctorSchedules through the fragment's stub. onSuccess passes them
 * to showSchedules, which sets the fragment's current department, shift list, adapter items and
 * indicator text. Both success and failure set finished and end the pull-to-refresh on scrollView.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the doctor's shifts in one department and shows them; that department becomes the
 * fragment's current one. Success and failure both set finished and end the pull refresh.
 */
class ScheduleTask extends DialogAsyncTask {

    final DoctorScheduleFragment fragment;
    private String               hospitalId;
    private String               deptId;
    private String               doctorId;
    private String               deptName;
    /**
     * Package-visible so the fragment can check it. It stays false until a result or an exception
     * has been handled.
     */
    boolean                      finished = false;

    protected ScheduleTask( DoctorScheduleFragment fragment, Activity act,
            String hospitalId, String deptId, String doctorId, String deptName ) {
        super( act );
        this.fragment = fragment;
        this.hospitalId = hospitalId;
        this.deptId = deptId;
        this.doctorId = doctorId;
        this.deptName = deptName;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loadSchedules();
    }

    public DoctorSchedules loadSchedules() throws OperationFailedException, JSONException {
        return fragment.mStub.getDoctorSchedules( hospitalId, deptId, doctorId );
    }

    @Override
    public void onSuccess( Object result )
            throws PackageManager.NameNotFoundException {
        showSchedules( (DoctorSchedules) result );
    }

    public void showSchedules( DoctorSchedules schedules )
            throws PackageManager.NameNotFoundException {
        super.onSuccess( schedules );
        // These two steps come before the cancel check, so a stale answer still marks the task
        // finished and stops the refresh indicator.
        finished = true;
        fragment.scrollView.onRefreshComplete();
        // A cancelled request whose answer still came in is older than the current one.
        if ( future.isCancelled() ) {
            return;
        }
        List<ShiftTable> shifts = schedules.getShiftTables();
        // A missing shift list is treated as empty, so the adapter always gets a list and the
        // indicator reads 暂无排班.
        if ( shifts == null ) {
            shifts = new ArrayList<ShiftTable>();
        }
        // The current department changes only here, after a successful load that was not
        // cancelled. A failed load leaves the previous department current.
        fragment.currentDeptId = deptId;
        fragment.currentDeptName = deptName;
        fragment.currentShiftTable = shifts;
        fragment.mScheduleAdapter.setItems( shifts );
        fragment.mListSchedule.setVisibility( View.VISIBLE );
        // Example: deptName 内科 with no shifts shows 内科 暂无排班. With at least one shift it shows 内科
        // 出诊排班.
        fragment.mTextScheduleIndicator.setText( deptName
                + ( shifts.isEmpty() ? " 暂无排班" : " 出诊排班" ) );
    }

    @Override
    protected void onException( Exception e ) {
        super.onException( e );
        // Matches showSchedules, so a failed load also counts as finished and stops the refresh
        // indicator.
        finished = true;
        fragment.scrollView.onRefreshComplete();
    }
}
