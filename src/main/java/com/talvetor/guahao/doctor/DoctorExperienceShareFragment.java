/*
 * Shows a doctor's shared patient comments as a paged list, with a header that summarises the
 * share count and the satisfaction rate. The doctor entity is passed in through the arguments by
 * createInstance and read back in onViewCreated. createAdapter inflates and attaches the header,
 * and onLoadFinished then fills it from that entity. Scroll-to-top events from the list view are
 * passed on to an optional outer listener.
 */
package com.talvetor.guahao.doctor;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Html;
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
import com.talvetor.guahao.view.OnTopListener;
import com.talvetor.plat.guizhou.R;

import java.util.List;

public class DoctorExperienceShareFragment extends PagedItemListFragment<ShareComment> implements  OnTopListener{
	@Inject ApiStub mStub;
	private TextView numTv;
	private TextView attitudeTv;
	private HorizontalChartView attitudeHct;
	private final int pageSize=10;
	private static final String DOCT_ENTITY = "doctEntity";
	DoctorHomePageEntity entity;
	private Resources res;
	/**
	 * Stores the entity as a Serializable argument, so it can be read again in onViewCreated when
	 * the fragment is recreated.
	 */
	public static DoctorExperienceShareFragment createInstance(DoctorHomePageEntity entity) {
		DoctorExperienceShareFragment fragment = new DoctorExperienceShareFragment();
		Bundle args = new Bundle();
		args.putSerializable(DOCT_ENTITY, entity);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached here because onLoadFinished needs it to format the satisfaction tip.
		res = getActivity().getResources();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setSelector(getResources().getDrawable(android.R.color.transparent));
		// Must run before the first onLoadFinished, which dereferences entity.
		entity = (DoctorHomePageEntity) getArguments().getSerializable(DOCT_ENTITY);
		// Registers this fragment for list top events, which onTop passes on to topListener.
		getListView().setITopListener(this);
	}
	
	@Override
	public Loader<List<ShareComment>> onCreateLoader(int id, Bundle args) {
		return new ExperienceShareLoader(this,getActivity(),
				items);
	}
	


	@Override
	protected void configureList(Activity activity, ListView listView) {
		listView.setDivider(null);
		super.configureList(activity, listView);
	}


	@Override
	public void onLoadFinished(Loader<List<ShareComment>> loader,
			List<ShareComment> data) {
		super.onLoadFinished(loader, data);
		// The header counts come from the doctor entity, not from the loaded page of comments.
		// This relies on initHeadView having already set numTv, attitudeTv and attitudeHct.
		String str = "<font color=#2A7CE5><big>"+entity.getShareCount()+"</big></font>条";
		numTv.setText(Html.fromHtml(str));
		str = String.format(res.getString(R.string.doctor_attention_tip), "<font color=#2A7CE5>"+entity.getSatisfaction()+"%满意</font>");
		attitudeTv.setText(Html.fromHtml(str));
		// Satisfaction is read as a percentage and scaled to a fraction for the chart. For
		// example, "95" becomes 0.95, and any value that fails to parse falls back to 0.
		Float per = 0f;
		try{
			per = new Float(entity.getSatisfaction());
		}catch(Exception e){
			per = 0f;
		}
		attitudeHct.setPercent(per/100);
	}

	@Override
	protected String getNoDataIndication() {
		return "该医生暂无评价";
	}
	
	@Override
	protected BaseArrayAdapter<ShareComment> createAdapter(List<ShareComment> listItems) {
		// The header is attached each time an adapter is created, and this also sets the views
		// that onLoadFinished writes to.
		initHeadView();
		return new ShareListAdapter(getActivity(), listItems);
	}
	
	private void initHeadView(){
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.doctor_share_headview, null);
		numTv = (TextView) view.findViewById(R.id.doctor_share_num);
		attitudeTv = (TextView) view.findViewById(R.id.doctor_share_attitude);
		attitudeHct = (HorizontalChartView) view.findViewById(R.id.doctor_share_chart_attitude);
		// Passing false makes the header row not selectable in the list.
		getListView().addHeaderView(view,null,false);
	}

	private OnTopListener topListener;

	@Override
	public void onTop() {
		// Does nothing when no outer listener has been set through setTopListener.
		if (topListener != null)
			topListener.onTop();
	}

	public void setTopListener(OnTopListener topListener) {
		this.topListener = topListener;
	}
	
}
