/*
 * Lists a doctor's labels with their vote counts and leads to voting. The doctor comes in the
 * arguments, and its labels are copied into labels, the one list the adapter shows. The vote
 * button sends a logged-out user to login and a logged-in one to the comment screen, which is
 * started for a result. Only RESULT_OK from that screen makes reloadLabels fetch the labels again
 * and refill the same list.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.ExpertLabel;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * The doctor's labels with their vote counts, and an entry to vote; after a vote the labels are
 * loaded again from the server.
 */
public class DoctExpertVoteFragment extends RoboSherlockFragment implements View.OnClickListener {
    /**
     * Argument key for the doctor; createInstance and onViewCreated must use the same key.
     */
    private static final String DOCTOR_ENTITY = "doctor_entity";
    private static final int REQUEST_VOTE = 1;

    @Inject
    ApiStub mStub;

    @InjectView(R.id.vote_list)
    private ListView listView;

    @InjectView(R.id.vote_add_btn)
    private View voteBtn;

    private DoctorHomePageEntity doctorEntity;
    private final List<ExpertLabel> labels = new ArrayList<ExpertLabel>();
    private ExpertVoteAdapter adapter;

    /**
     * The doctor travels in the arguments bundle, so the fragment can be rebuilt from it after
     * recreation.
     */
    public static DoctExpertVoteFragment createInstance(DoctorHomePageEntity doctorEntity) {
        DoctExpertVoteFragment fragment = new DoctExpertVoteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DOCTOR_ENTITY, doctorEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gh_doctor_expert_vote_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super comes first: RoboGuice fills the @InjectView fields there, so listView and voteBtn
        // are still null before it.
        super.onViewCreated(view, savedInstanceState);
        doctorEntity = (DoctorHomePageEntity) getArguments().getSerializable(DOCTOR_ENTITY);
        // The labels are copied, so clearing this list later leaves the doctor's own list
        // untouched; a null list leaves it empty.
        if (doctorEntity.getExpertLabels() != null) {
            labels.addAll(doctorEntity.getExpertLabels());
        }
        adapter = new ExpertVoteAdapter(this, getActivity(), labels);
        listView.setAdapter(adapter);
        voteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!mStub.isLogin()) {
            // Login is started without a result, so coming back from it reloads nothing; the user
            // taps vote again.
            startActivity(LoginActivity.createIntent());
        } else {
            startActivityForResult(DoctorCommentAddActivity.createIntent(getActivity(),
                    doctorEntity), REQUEST_VOTE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VOTE && resultCode == Activity.RESULT_OK) {
            reloadLabels();
        }
    }

    private void reloadLabels() {
        new DialogAsyncTask(getActivity()) {
            @Override
            public Object call() throws OperationFailedException {
                return mStub.getExpertLabels(doctorEntity.getDoctorId());
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onSuccess(Object result) throws PackageManager.NameNotFoundException {
                super.onSuccess(result);
                // The list is cleared in place, not replaced, because the adapter holds this same
                // list; a null result leaves it empty.
                labels.clear();
                if (result != null) {
                    labels.addAll((List<ExpertLabel>) result);
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }
}
