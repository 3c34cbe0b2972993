/*
 * Paged list of comments on one doctor, topped by a summary header with the share count,
 * satisfaction text and a percentage chart. The entity comes from the arguments bundle and is read
 * in onViewCreated. createAdapter inflates the header and binds its three views, and ShareLoader
 * loads the comments. Each finished load refills the header from the entity, so createAdapter must
 * have run before onLoadFinished.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseArrayAdapter;
import com.talvetor.guahao.adapter.ShareListAdapter;
import com.talvetor.guahao.fragment.PagedItemListFragment;
import com.talvetor.guahao.hospital.HorizontalChartView;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.ShareComment;
import com.talvetor.plat.guizhou.R;

import java.util.List;

/**
 * 此界面用于显示具体某一个医生的所有评论，并且在最上面有一个概要
 * 
 * 
 */
public class DoctorShareFragment extends
		PagedItemListFragment<ShareComment> {
	// 对医生评价的总人数
	private TextView numTv;
	// 术后满意度
	private TextView attitudeTv;
	// 术后满意度图表
	private HorizontalChartView attitudeHct;
	private static final String DOCT_ENTITY = "doctEntity";
	private final int pageSize = 10;
	private Resources res;
	DoctorHomePageEntity entity;

	@Inject
	ApiStub mStub;

	public static DoctorShareFragment createInstance(
			DoctorHomePageEntity doctorHomePageEntity) {
		DoctorShareFragment fragment = new DoctorShareFragment();
		Bundle args = new Bundle();
		args.putSerializable(DOCT_ENTITY, doctorHomePageEntity);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached because onLoadFinished formats the satisfaction string with it.
		res = getActivity().getResources();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setSelector(
				this.getResources().getDrawable(android.R.color.transparent));
		// Read after super.onViewCreated. onLoadFinished dereferences entity, so it must be set
		// before any load result arrives.
		entity = (DoctorHomePageEntity) getArguments()
				.getSerializable(DOCT_ENTITY);
	}

	@Override
	public Loader<List<ShareComment>> onCreateLoader(
			int id, Bundle args) {
		// The loader receives the list currently held in items.
		return new ShareLoader(this, getActivity(), items);
	}

	@Override
	protected void configureList(Activity activity, ListView listView) {
		listView.setDivider(null);
		super.configureList(activity, listView);
	}

	@Override
	public void onLoadFinished(Loader<List<ShareComment>> loader,
			List<ShareComment> items) {
		super.onLoadFinished(loader, items);
		numTv.setText(entity.getShareCount() + "");
		attitudeTv.setText(res.getString(
				R.string.item_attention_doctor_share_after_attitude,
				entity.getSatisfaction() + "%"));
		// Turns satisfaction into a fraction for the chart: 85 gives 0.85. Any exception while
		// converting leaves 0, so the chart shows empty.
		Float f = 0.00f;
		try {
			f = new Float(entity.getSatisfaction());
		} catch (Exception e) {
		}
		attitudeHct.setPercent(f / 100);
	}

	@Override
	protected String getNoDataIndication() {
		return "该医生暂无评价";
	}

	@Override
	protected BaseArrayAdapter<ShareComment> createAdapter(
			List<ShareComment> items) {
		// The header views are bound here, before the adapter is returned. On older platform
		// versions a ListView accepts header views only before setAdapter.
		initHeadView();
		return new ShareListAdapter(getActivity(), items);
	}

	/**
	 * 初始化ListView的头部
	 */
	private void initHeadView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.doctor_share_headview, null);
		numTv = (TextView) view.findViewById(R.id.doctor_share_num);
		attitudeTv = (TextView) view.findViewById(R.id.doctor_share_attitude);
		attitudeHct = (HorizontalChartView) view
				.findViewById(R.id.doctor_share_chart_attitude);
		// Passing false makes the header not selectable, so taps on the summary are not treated as
		// list items.
		getListView().addHeaderView(view, null, false);
	}

}
