/*
 * Item loader that asks the fragment's stub for the practice points of the fragment's doctor user
 * id; the base ItemLoader decides when load() runs.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;

import com.talvetor.guahao.fragment.ItemListFragment;
import com.talvetor.guahao.server.entity.DoctPracticePointEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

/**
 * The practice points of DoctorPracticePointFragment's doctor.
 */
class PracticePointLoader extends ItemListFragment.ItemLoader<DoctPracticePointEntity> {

    private final DoctorPracticePointFragment fragment;

    PracticePointLoader(DoctorPracticePointFragment fragment, Activity activity,
            List<DoctPracticePointEntity> items) {
        super(activity, items);
        this.fragment = fragment;
    }

    @Override
    protected List<DoctPracticePointEntity> load() throws OperationFailedException {
        // mDoctorUserId is read at load time, so each load uses the fragment's current value.
        return fragment.mStub.getPracticePoints(fragment.mDoctorUserId);
    }
}
