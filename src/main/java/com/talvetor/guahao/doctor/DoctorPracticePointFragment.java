/*
 * Lists one doctor's practice records on top of ItemListFragment. The doctor id travels in the
 * fragment arguments, PracticePointLoader produces the entity list, and PracticePointAdapter
 * renders it.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseArrayAdapter;
import com.talvetor.guahao.fragment.ItemListFragment;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.DoctPracticePointEntity;

import java.util.List;

/**
 * 医生从业记录
 */
public class DoctorPracticePointFragment extends
        ItemListFragment<DoctPracticePointEntity> {
    /**
     * Argument key written by createInstance and read back in onViewCreated.
     */
    private static final String KEY_DOCTOR_USER_ID = "doctor_user_id";
    String mDoctorUserId;
    @Inject
    ApiStub mStub;

    public static DoctorPracticePointFragment createInstance(
            String doctorUserId) {
        DoctorPracticePointFragment fragment = new DoctorPracticePointFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DOCTOR_USER_ID, doctorUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read from the arguments here, so mDoctorUserId is null until onViewCreated runs.
        mDoctorUserId = getArguments().getString(KEY_DOCTOR_USER_ID);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        // A divider height of zero removes the separator lines between rows.
        listView.setDividerHeight(0);
    }

    @Override
    public Loader<List<DoctPracticePointEntity>> onCreateLoader(
            int id, Bundle args) {
        // Passes the fragment, its activity and the inherited items list to the loader.
        return new PracticePointLoader(this, getActivity(), items);
    }

    @Override
    protected String getNoDataIndication() {
        return "暂时无数据";

    }

    @Override
    protected BaseArrayAdapter<DoctPracticePointEntity> createAdapter(
            List<DoctPracticePointEntity> pplist) {
        // Builds the adapter over whatever list the base class hands in.
        return new PracticePointAdapter(this, getActivity(), pplist);
    }
}
