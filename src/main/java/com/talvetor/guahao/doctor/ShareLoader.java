/*
 * Page loader for a doctor's share comments. Each page is fetched through an ApiStub by the
 * doctor's id, with a fixed page size of 10. The short constructor takes the stub and the doctor
 * entity from DoctorShareFragment. The long one lets any paged list fragment supply them.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;

import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.PageResult;
import com.talvetor.guahao.server.entity.ShareComment;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.List;

/**
 * The next page of the shares of a doctor's reviews list.
 */
class ShareLoader extends PagedItemListFragment.PageLoader<ShareComment> {

    private final ApiStub stub;
    /**
     * Read once at construction, so later changes to the entity do not change which doctor is
     * paged.
     */
    private final String doctorId;

    ShareLoader(DoctorShareFragment fragment, Activity activity, List<ShareComment> items) {
        this(fragment, activity, items, fragment.mStub, fragment.entity);
    }

    ShareLoader(PagedItemListFragment<ShareComment> fragment, Activity activity,
            List<ShareComment> items, ApiStub stub, DoctorHomePageEntity doctor) {
        // Example: with 10 per page and 25 items loaded, PageLoader requests page 25 / 10 + 1 = 3.
        super(fragment, activity, items, 10);
        this.stub = stub;
        this.doctorId = doctor.getDoctorId();
    }

    @Override
    protected PageResult<ShareComment> loadPage(int page, int pageSize)
            throws OperationFailedException {
        return stub.getShareComments(doctorId, page, pageSize);
    }
}
