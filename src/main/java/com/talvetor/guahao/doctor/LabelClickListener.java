/*
 * Click handler created for each doctor label; the screen it opens depends only on the fragment's
 * doctorEntity, so every label opens the same vote list.
 */
package com.talvetor.guahao.doctor;

import android.view.View;

import com.talvetor.guahao.server.entity.ExpertLabel;

/**
 * A tap on one of the doctor's labels opens the doctor's vote list.
 */
class LabelClickListener implements View.OnClickListener {

    final DoctorInfoFragment fragment;
    final ExpertLabel        label;

    LabelClickListener( DoctorInfoFragment fragment, ExpertLabel label ) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onClick( View v ) {
        fragment.startActivity( DoctExpertVoteListActivity.createIntent(
                fragment.getActivity(), fragment.doctorEntity ) );
    }
}
