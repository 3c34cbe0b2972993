/*
 * Fetches one page of a doctor's publishes for DoctorPublishFragment's paged list. The stub and
 * the doctor id are read from the fragment each time a page is fetched. PageLoader does the page
 * numbering and merging.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;

import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.server.entity.PageResult;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

/**
 * The next page of the articles of DoctorPublishFragment's doctor.
 */
class PublishLoader extends PagedItemListFragment.PageLoader<DoctorPublishEntity> {

    /**
     * Kept so that each page reads the fragment's current mStub and mDoctorId, not values copied
     * at construction.
     */
    private final DoctorPublishFragment fragment;

    PublishLoader(DoctorPublishFragment fragment, Activity activity,
            List<DoctorPublishEntity> items) {
        // PageLoader asks for page items.size() / this size + 1, so this size also sets the page
        // numbers.
        super(fragment, activity, items, DoctorPublishFragment.DEFAULT_PAGE_SIZE);
        this.fragment = fragment;
    }

    @Override
    protected PageResult<DoctorPublishEntity> loadPage(int page, int pageSize)
            throws OperationFailedException {
        return fragment.mStub.getDoctorPublishes(fragment.mDoctorId, page, pageSize);
    }
}
