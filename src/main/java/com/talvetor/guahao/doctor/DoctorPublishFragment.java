/*
 * Pages through one doctor's publications on top of PagedItemListFragment. The doctor id comes
 * from the arguments, PublishLoader supplies the items, and PublishAdapter renders the rows and
 * reports image taps back here through ImageItemClickListener. After every load the action bar
 * title is rewritten with the record count. Tapping an image opens a preview of that entry's
 * images, starting at the one tapped.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseArrayAdapter;
import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.push.chat.ImagePreviewActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生健康宣教列表
 */
public class DoctorPublishFragment extends
        PagedItemListFragment<DoctorPublishEntity> implements
        ImageItemClickListener {
    static final int DEFAULT_PAGE_SIZE = 8;
    private static final String KEY_DOCTOR_ID = "doctor_id";
    String mDoctorId;
    @Inject
    ApiStub mStub;
    private List<DoctorPublishEntity> publishItems;

    public static DoctorPublishFragment createInstance(String doctorId) {
        DoctorPublishFragment fragment = new DoctorPublishFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DOCTOR_ID, doctorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent selector means rows show no pressed highlight.
        getListView().setSelector(
                getResources().getDrawable(android.R.color.transparent));
        // mDoctorId is null until this line runs.
        mDoctorId = getArguments().getString(KEY_DOCTOR_ID);
    }

    @Override
    protected void configureList(Activity activity, ListView listView) {
        super.configureList(activity, listView);
        // White background and no dividers between rows.
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setDividerHeight(0);
    }

    @Override
    public Loader<List<DoctorPublishEntity>> onCreateLoader(int id,
                                                            Bundle args) {
        return new PublishLoader(this, getActivity(), items);
    }

    @Override
    public void onLoadFinished(Loader<List<DoctorPublishEntity>> loader,
                               List<DoctorPublishEntity> publishItems) {
        // The base class handles the loaded list first; the title then shows the count the list
        // view reports, so 20 records format the caption with 20.
        super.onLoadFinished(loader, publishItems);
        ActionBarUtils.setTitleText(getSherlockActivity().getSupportActionBar(),
                getString(R.string.doctor_home_publish_caption_fmt,
                        listView.getRecordCount()));
        // Keeps the most recently loaded list in a field.
        this.publishItems = publishItems;
    }

    @Override
    protected String getNoDataIndication() {
        return "暂无数据";
    }

    @Override
    protected BaseArrayAdapter<DoctorPublishEntity> createAdapter(
            List<DoctorPublishEntity> list) {
        // Registers this fragment so image taps inside a row arrive at onImageItemClick.
        return new PublishAdapter(getActivity(), list)
                .setImageItemClickListener(this);
    }

    @Override
    public void onImageItemClick(DoctorPublishEntity entity, int index,
                                 String userId) {
        // The raw ArrayList cast needs getImages to return an ArrayList at runtime, or it throws
        // ClassCastException; index picks the image the preview opens on.
        startActivity(ImagePreviewActivity.createIntent(getActivity(), (ArrayList) entity
                .getImages(), index, true, false));
    }
}
