package com.talvetor.guahao.doctor;

import android.app.Activity;

import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.server.entity.PageResult;
import com.talvetor.guahao.server.entity.ShareComment;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

/**
 * The next page of the shares of DoctorExperienceShareFragment's doctor.
 */
class ExperienceShareLoader extends PagedItemListFragment.PageLoader<ShareComment> {

    private final DoctorExperienceShareFragment fragment;

    ExperienceShareLoader(DoctorExperienceShareFragment fragment, Activity activity,
            List<ShareComment> items) {
        super(fragment, activity, items, 10);
        this.fragment = fragment;
    }

    @Override
    protected PageResult<ShareComment> loadPage(int page, int pageSize)
            throws OperationFailedException {
        return fragment.mStub.getShareComments(fragment.entity.getDoctorId(), page, pageSize);
    }
}
