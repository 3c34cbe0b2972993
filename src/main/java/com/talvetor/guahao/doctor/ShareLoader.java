package com.talvetor.guahao.doctor;

import android.app.Activity;

import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.server.entity.PageResult;
import com.talvetor.guahao.server.entity.ShareComment;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

/**
 * The next page of the shares of DoctorShareFragment's doctor.
 */
class ShareLoader extends PagedItemListFragment.PageLoader<ShareComment> {

    private final DoctorShareFragment fragment;

    ShareLoader(DoctorShareFragment fragment, Activity activity, List<ShareComment> items) {
        super(fragment, activity, items, 10);
        this.fragment = fragment;
    }

    @Override
    protected PageResult<ShareComment> loadPage(int page, int pageSize)
            throws OperationFailedException {
        return fragment.mStub.getShareComments(fragment.entity.getDoctorId(), page, pageSize);
    }
}
