/*
 * Pages through the latest articles of all doctors. The loader asks the stub for one page of
 * PAGE_SIZE items at a time, and the base fragment shows them through a PublishAdapter. A tap on
 * an image in a row opens a preview of that article's images, starting at the tapped one.
 */
package com.talvetor.guahao.doctor;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseArrayAdapter;
import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.push.chat.ImagePreviewActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.server.entity.PageResult;
import com.talvetor.guahao.server.exception.OperationFailedException;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生动态：所有医生最新发表的文章，分页加载
 */
public class DoctorTrendsFragment extends PagedItemListFragment<DoctorPublishEntity>
        implements ImageItemClickListener {
    /**
     * Items asked for per request; the page number comes from the base PageLoader.
     */
    private static final int PAGE_SIZE = 8;
    @Inject
    ApiStub mStub;

    @Override
    public Loader<List<DoctorPublishEntity>> onCreateLoader(int id, Bundle args) {
        // items is the base fragment's list, handed to the loader together with this fragment and
        // the page size.
        return new PageLoader<DoctorPublishEntity>(this, getActivity(), items, PAGE_SIZE) {
            @Override
            protected PageResult<DoctorPublishEntity> loadPage(int page, int pageSize)
                    throws OperationFailedException {
                return mStub.getLatestPublishes(page, pageSize);
            }
        };
    }

    @Override
    protected String getNoDataIndication() {
        return "暂无动态";
    }

    @Override
    protected BaseArrayAdapter<DoctorPublishEntity> createAdapter(List<DoctorPublishEntity> list) {
        return new PublishAdapter(getActivity(), list).setImageItemClickListener(this);
    }

    @Override
    public void onImageItemClick(DoctorPublishEntity entity, int index, String userId) {
        // Only image views call this, and PublishAdapter creates them only when the article has
        // images, so getImages() is not null here. The list is copied into a new ArrayList for the
        // intent.
        startActivity(ImagePreviewActivity.createIntent(getActivity(),
                new ArrayList<String>(entity.getImages()), index, true, false));
    }
}
