/*
 * Shows a doctor's video consult sessions and leads on to the apply screen. createInstance puts
 * the doctor entity in the arguments bundle. onViewCreated reads it back, fetches the schedule for
 * that doctor id in a DialogAsyncTask, and passes the result to showSchedule. showSchedule builds
 * one row per session, keeps the schedule for the apply button and then tells the optional
 * LoadSuccessListener. The apply button is hidden whenever the schedule comes back empty.
 */
package com.talvetor.guahao.doctor;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;
import com.talvetor.plat.guizhou.R;

import roboguice.inject.InjectView;

/**
 * The doctor's video consult schedule: one row per session (date, period, places left) and an
 * entry to apply for a video consult.
 */
public class DoctorConsultFragment extends RoboSherlockFragment implements View.OnClickListener {
    /**
     * Key under which createInstance stores the doctor entity and onViewCreated reads it back; the
     * two uses must stay the same.
     */
    private static final String DOCTOR_ENTITY = "doctor_entity";

    @Inject
    ApiStub mStub;

    @InjectView(R.id.consult_session_list)
    private LinearLayout sessionList;

    @InjectView(R.id.consult_empty)
    private TextView emptyText;

    @InjectView(R.id.consult_apply_btn)
    private View applyBtn;

    private DoctorHomePageEntity doctorEntity;
    /**
     * Last schedule passed to showSchedule, handed whole to the apply screen on click; null until
     * a load succeeds, and also null if the server returned none.
     */
    private DoctorVideoSchedule videoSchedule;
    private LoadSuccessListener loadSuccessListener;

    public static DoctorConsultFragment createInstance(DoctorHomePageEntity doctorEntity) {
        DoctorConsultFragment fragment = new DoctorConsultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DOCTOR_ENTITY, doctorEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Told after each successful load of the schedule.
     */
    public void setILoadSuccess(LoadSuccessListener listener) {
        // Only one listener is kept: a later call replaces it, and null stops the notifications.
        this.loadSuccessListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gh_doctor_consult_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be read before the task starts, because call() needs the doctor id from this
        // entity.
        doctorEntity = (DoctorHomePageEntity) getArguments().getSerializable(DOCTOR_ENTITY);
        applyBtn.setOnClickListener(this);
        new DialogAsyncTask(getActivity()) {
            @Override
            public Object call() throws OperationFailedException {
                return mStub.getVideoSchedule(doctorEntity.getDoctorId());
            }

            @Override
            protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
                super.onSuccess(result);
                showSchedule((DoctorVideoSchedule) result);
            }
        }.execute();
    }

    private void showSchedule(DoctorVideoSchedule schedule) {
        videoSchedule = schedule;
        // Old rows are dropped first, so a second load never doubles the list.
        sessionList.removeAllViews();
        // A null schedule, a null session list and an empty list all count as empty: the empty
        // text shows and the apply button hides.
        boolean empty = schedule == null || schedule.getSchedules() == null
                || schedule.getSchedules().isEmpty();
        if (!empty) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (VideoSession session : schedule.getSchedules()) {
                // Reuses the vote item layout: the name field holds "date period" and the count
                // field holds the places left. For example, remain 3 gives "剩余3个", and remain 0 or
                // less gives "已满" (full).
                View row = inflater.inflate(R.layout.gh_doctor_expert_vote_item, sessionList, false);
                ((TextView) row.findViewById(R.id.textName)).setText(session.getDate() + " "
                        + session.getPeriod());
                ((TextView) row.findViewById(R.id.textVoteCount)).setText(session.getRemain() > 0
                        ? "剩余" + session.getRemain() + "个" : "已满");
                sessionList.addView(row);
            }
        }
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        applyBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Fired even when the schedule is empty, since the load itself succeeded.
        if (loadSuccessListener != null) {
            loadSuccessListener.onLoadSuccess();
        }
    }

    @Override
    public void onClick(View v) {
        // A user who is not logged in is sent to login, and the apply screen is not opened on this
        // tap.
        if (!mStub.isLogin()) {
            startActivity(LoginActivity.createIntent());
        } else {
            startActivity(DoctorApplyVideoActivity.createIntent(getActivity(), videoSchedule));
        }
    }
}
