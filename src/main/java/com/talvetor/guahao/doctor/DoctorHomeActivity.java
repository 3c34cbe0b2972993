/*
 * Shows a doctor's home page: a header with the doctor's hospital, titles, patient count and
 * photo, and four tabs for info, schedule, consultation and shared comments. onCreate starts a
 * DoctorHomeTask with the hospital and expert ids, and the loaded entity arrives through
 * setDoctorEntity. That call fills the header and opens the tab given by the IS_VIEW_SCHEDULE
 * extra. Each tab fragment is created on first use and then shown or hidden rather than replaced.
 * Fragments are added under fixed tags, so restoreFragments can find them again after the activity
 * is recreated. Tab clicks and the "more" button are refused with a toast until the entity has
 * loaded.
 */
package com.talvetor.guahao.doctor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.application.UserData;
import com.talvetor.guahao.base.adapter.PopMenuAdapter;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.util.ImageUrlUtil;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.guahao.view.PopMenu;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.doctor_home_activity)
public class DoctorHomeActivity extends BaseActivity
implements View.OnClickListener
,LoadSuccessListener{

	
	/**
	 * The fragment now shown in doctor_container, or null before any tab has been selected.
	 */
	private Fragment currentFragment;
	private Fragment infoFragment;
	private Fragment scheduleFragment;
	private DoctorConsultFragment consultFragment;
	private Fragment commitFragment;
	private final String tagInfo = "TAG_INOF";
	private final String tagSchedule = "TAG_SCHEDULE";
	private final String tagConsult = "TAG_CONSULT";
	private final String tagCommit = "TAG_COMMIT";
	
	private GuahaoApplication app;
	/**
	 * The login state at the last fetch. onStart compares it with the current state to decide
	 * whether to fetch again.
	 */
	private boolean loggedIn;
	
	@InjectExtra(optional = true, value = "hospital_id")
	String hospitalId;

    @InjectExtra(value = "expert_id")
	String expertId;
    
    String expertName;
	
	@InjectExtra(optional = true, value = "com.talvetor.plat.guizhou.extra.DEPARTMENT_ENTITY")
	private Department department;
	
	@InjectExtra(value = "com.talvetor.plat.guizhou.extra.IS_VIEW_SCHEDULE")
	private int selectedTab = 1;
	
	@InjectView(R.id.doctor_fragment_underline_title)
	private LinearLayout underlineTitle1;
	/**
	 * title1 and title2 are two parallel rows of tab labels, and each has a matching underline
	 * row. Child i of each row stands for tab i.
	 */
	@InjectView(R.id.doctor_fragment_title)
	private LinearLayout title1;
	
	@InjectView(R.id.doctor_fragment_underline_title2)
	private LinearLayout underlineTitle2;
	@InjectView(R.id.doctor_fragment_title2)
	private LinearLayout title2;
	
	@InjectView(R.id.doct_brief_hospital_name)
	private TextView hospitalNameTv;
	@InjectView(R.id.doctor_techical_title)
	private TextView techTitleTv;
	@InjectView(R.id.doctor_academic_title)
	private TextView academicTitleTv;
	@InjectView(R.id.doctor_patient_num)
	private TextView patientNumTv;
	@InjectView(R.id.doct_brief_photo)
	private ImageView photoIv;
	@InjectView(R.id.actionbar_home_btn)
	private ImageView homeBtn;
	@InjectView(R.id.actionbar_next_btn)
	private ImageView nextBtn;
	DoctorHomePageEntity doctorEntity;
	private com.a.a.i imageLoader;

	private String homeKey = "key_doctor_home";
	
	/**
	 * Tab labels are handled by the default branch, because they have no fixed ids of their own.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.actionbar_home_btn:
			finish();
			break;
		case R.id.actionbar_next_btn:
			if(doctorEntity != null) {
				onMoreClicked();
			}
			else {
				ToastUtil.show(this, R.string.doctor_is_null);
			}
			break;
		default:
			if(doctorEntity != null) {
				selectTabByView(v);
			}
			else {
				ToastUtil.show(this, R.string.doctor_is_null);
			}
			break;
		}
	}

	public static Intent createIntent(DoctorBriefEntity entity, Department department,
			int tabPosition) {
		// Example: createIntent(brief, dept, 3) opens on the shared-comments tab and also passes
		// the department on to the schedule tab.
		Intent intent = createIntent(entity, tabPosition);
		intent.putExtra("com.talvetor.plat.guizhou.extra.DEPARTMENT_ENTITY", department);
		return intent;
	}
	
	public static Intent createIntent(DoctorBriefEntity entity, int viewSchedule) {
		Intent intent = createIntent(entity.getHospitalId(), entity.getExpertId(), entity.getExpertName());
		intent.putExtra("com.talvetor.plat.guizhou.extra.IS_VIEW_SCHEDULE", viewSchedule);
		return intent;
	}
	
	public static Intent createIntent(String doctorId) {
		return createIntent(null, doctorId, null);
	}
	
	public static Intent createIntent(String doctorId, int viewSchedule) {
		Intent intent = createIntent(null, doctorId, null);
		intent.putExtra("com.talvetor.plat.guizhou.extra.IS_VIEW_SCHEDULE", viewSchedule);
		return intent;
	}	
	
	/**
	 * Base builder that the other overloads call. It sets IS_VIEW_SCHEDULE to 0, which the other
	 * overloads then overwrite, and adds the optional extras only when they are non-null.
	 */
	public static Intent createIntent(String hospitalId,
			String expertId, String expertName) {
		Intent intent = new IntentBuilder("DOCTOR_HOME_VIEW")
				.getIntent();
		intent.putExtra("expert_id", expertId)
				.putExtra("com.talvetor.plat.guizhou.extra.IS_VIEW_SCHEDULE", 0);
		if(hospitalId != null)
			intent.putExtra("hospital_id", hospitalId);
		if(expertName != null)
			intent.putExtra("expert_name", expertName);
		return intent;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (GuahaoApplication) getApplication();
		initViews();
		imageLoader = com.a.a.i.a(this);
		
		loggedIn = mStub.isLogin();
		// The result comes back through setDoctorEntity, which must happen before tabs can be
		// built, since getFragment reads doctorEntity.
		new DoctorHomeTask(this, this, hospitalId, expertId).execute();
		restoreFragments();
	}
	
	/**
	 * Reattaches the fragments that the FragmentManager kept by tag. If more than one is visible,
	 * the last one checked in the order info, schedule, consult, commit becomes currentFragment.
	 */
	private void restoreFragments() {
		FragmentManager manager = getSupportFragmentManager();
		
		infoFragment = manager.findFragmentByTag(tagInfo);
		if (infoFragment != null && !infoFragment.isHidden()){
			currentFragment = infoFragment;
		}
		scheduleFragment = manager.findFragmentByTag(tagSchedule);
		if (scheduleFragment != null && !scheduleFragment.isHidden()){
			currentFragment = scheduleFragment;
		}
		consultFragment = (DoctorConsultFragment) manager.findFragmentByTag(tagConsult);
		if (consultFragment != null && !consultFragment.isHidden()){
			currentFragment = consultFragment;
		}
		commitFragment = manager.findFragmentByTag(tagCommit);
		if (commitFragment != null && !commitFragment.isHidden()){
			currentFragment = commitFragment;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 登录状态变化后重新请求，以获得收藏状态
		if (loggedIn != mStub.isLogin()) {
			loggedIn = mStub.isLogin();
			new DoctorHomeTask(this, this, hospitalId, expertId).execute();
		}
	}
	


	private void initViews() {
		initDisplayMetrics();
		bindClickListeners();
	}
	


	private void bindClickListeners() {
		homeBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		// Assumes title2 has at least as many children as title1, since the same index is used on
		// both.
		for(int i=0;i<title1.getChildCount();i++){
			View v = title1.getChildAt(i);
			View v1 = title2.getChildAt(i);
			v.setOnClickListener(this);
			v1.setOnClickListener(this);
		}
	}

	/**
	 * A click on tab i in either row selects the same tab i.
	 */
	private void selectTabByView(View v) {
		for(int i=0;i<title1.getChildCount();i++){
			View v1 = title1.getChildAt(i);
			View v2 = title2.getChildAt(i);
			if(v == v1 || v == v2){
				selectTab(i);
			}
		}
	}
	
	private void selectTab(final int tabPosition){
		updateTabStyles(tabPosition);
		switchFragment(tabPosition);
	}
	
	/**
	 * First resets every tab to unselected (gray text in the first row, white in the second,
	 * underline hidden), then highlights only tabPosition.
	 */
	private void updateTabStyles(int tabPosition){
		for(int i=0;i<underlineTitle1.getChildCount();i++){
			View v1 = underlineTitle1.getChildAt(i);
			View v2 = underlineTitle2.getChildAt(i);
			v1.setVisibility(View.INVISIBLE);
			v2.setVisibility(View.INVISIBLE);
			TextView tv1 = (TextView) title1.getChildAt(i);
			TextView tv2 = (TextView) title2.getChildAt(i);
			tv1.setTextColor(getResources().getColor(R.color.text_color_gray));
			tv2.setTextColor(Color.WHITE);
		}
		TextView tv1 = (TextView) title1.getChildAt(tabPosition);
		TextView tv2 = (TextView) title2.getChildAt(tabPosition);
		tv1.setTextColor(getResources().getColor(R.color.doctor_selected_title_bg));
		tv2.setTextColor(getResources().getColor(R.color.doctor_selected_title_bg));
		underlineTitle1.getChildAt(tabPosition).setVisibility(View.VISIBLE);
		underlineTitle2.getChildAt(tabPosition).setVisibility(View.VISIBLE);
	}
	
	private void switchFragment(int tabPosition) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft;
		Fragment fragment = getFragment(tabPosition);
		
		// Selecting the tab that is already shown is a no-op.
		if (fragment != currentFragment) {
			if (fragment.isAdded()) {
				ft = manager.beginTransaction();
				ft.show(fragment).hide(currentFragment).commitAllowingStateLoss();
			} else {
				ft = manager.beginTransaction();
				if(currentFragment != null){
					ft.hide(currentFragment);
				}
				// Adds the fragment under its tag so that restoreFragments can find it after
				// recreation. commitAllowingStateLoss lets the change go through even if it
				// happens after the state has been saved.
				ft.add(R.id.doctor_container, fragment, getFragmentTag(tabPosition)).commitAllowingStateLoss();
			}
			selectedTab = tabPosition;
			currentFragment = fragment;
		}
	}
	
	/**
	 * Indices outside 0 to 3 fall back to the info tag.
	 */
	private String getFragmentTag(int tabPosition) {
		String fragmentTag = tagInfo;
		switch (tabPosition) {
		case 0: fragmentTag = tagInfo;
			break;
		case 1: fragmentTag = tagSchedule;
			break;
		case 2: fragmentTag = tagConsult;
			break;
		case 3: fragmentTag = tagCommit;
			break;
		}
		return fragmentTag;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    /**
     * Creates each tab's fragment lazily from doctorEntity, so doctorEntity must be non-null. Any
     * index other than 0 to 3 returns null.
     */
    private Fragment getFragment(int tabPosition) {
	    Fragment fragment = null;
	    switch (tabPosition) {
	        case 0:
	            if(infoFragment == null)
	            	infoFragment = DoctorInfoFragment.createInstance(doctorEntity);
	            fragment = infoFragment;
	            break;
	        case 1:
	            if(scheduleFragment == null)
	            	scheduleFragment = DoctorScheduleFragment.createInstance(doctorEntity.getDoctorBrief(), department);
	            fragment = scheduleFragment;
	            break;
	        case 2:
	            if(consultFragment == null){
	                // The activity registers itself for the consult fragment's load callback,
	                // whose handler here is empty.
	                consultFragment = DoctorConsultFragment.createInstance(doctorEntity);
	                consultFragment.setILoadSuccess(this);
	            }
	            fragment = consultFragment;
	            break;
	        case 3:
	            if(commitFragment == null)
	                commitFragment = DoctorExperienceShareFragment.createInstance(doctorEntity);
	            fragment = commitFragment;
	            break;
	        default:
	            break;
	    }
	    return fragment;
	}

	private void initDisplayMetrics() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
	}
	
	@Inject ApiStub mStub;
	
	/**
	 * The entry point for loaded data. It fills the header and then switches to selectedTab, and
	 * it runs again whenever onStart fetches again.
	 */
	void setDoctorEntity(DoctorHomePageEntity doct){
		doctorEntity = doct;
		fillDoctorInfo();
		selectTab(selectedTab);
	}
	private void fillDoctorInfo() {
		hospitalNameTv.setText(doctorEntity.getHospitalName());	
		// Null titles leave the views' current text in place.
		if(doctorEntity.getTechnicalTitle() != null){
			techTitleTv.setText(doctorEntity.getTechnicalTitle());	
		}
		if(doctorEntity.getAcademicTitle() != null)
			academicTitleTv.setText(doctorEntity.getAcademicTitle());
		patientNumTv.setText(doctorEntity.getPatientNum()+ "");
		imageLoader.a(ImageUrlUtil.getImageUrl(doctorEntity.getPhoto()), photoIv);
	}
	
	private void onMoreClicked(){
		// Without a login, this opens LoginActivity with request code 1. Returning here triggers
		// onStart, which sees the login change and fetches the favour status again.
		if(!mStub.isLogin()){
			startActivityForResult(new Intent(this, LoginActivity.class),
					1);
		}
		else{
			showPopMenu();
		}
	}
	
	/**
	 * ScheduleSummary objects are reused as menu rows. The label is the text, count holds a text
	 * colour, fee holds a background drawable, and rank tags the entry: 0 is the favour toggle, 1
	 * is apply and -1 is back.
	 */
	private void showPopMenu(){
		List<ScheduleSummary> lists = new ArrayList<ScheduleSummary>();
		final ScheduleSummary favor = new ScheduleSummary();
		// A status of 0 offers adding a favour. Any other value offers cancelling it.
		if (getFavorStatus() == 0) {
			favor.setLabel(getResources().getString(
					R.string.popmenu_item_request_favor));
			favor.setCount(getResources().getColor(R.color.text_color_gray));
			favor.setFee(R.drawable.pop_item_bg_white_selector);
			favor.setRank(0);
		} else {
			favor.setLabel(getResources().getString(
					R.string.popmenu_item_cancel_favor));
			favor.setCount(getResources().getColor(R.color.text_color_gray));
			favor.setFee(R.drawable.pop_item_bg_white_selector);
			favor.setRank(0);
		}
		lists.add(favor);
		
		// The apply entry is listed only when the doctor allows applications, so the list has
		// either two rows or three.
		if (doctorEntity.isApplyEnabled()) {
			final ScheduleSummary patient = new ScheduleSummary();
			patient.setLabel(getResources().getString(
					R.string.popmenu_item_request_paitent));
			patient.setCount(getResources()
					.getColor(R.color.text_color_gray));
			patient.setFee(R.drawable.pop_item_bg_white_selector);
			patient.setRank(1);
			lists.add(patient);
		}
		final ScheduleSummary back = new ScheduleSummary();
		back.setLabel(getResources().getString(R.string.popmenu_item_back));
		back.setCount(getResources().getColor(R.color.text_color_white_light));
		back.setFee(R.drawable.pop_item_bg_black_selector);
		back.setRank(-1);
		lists.add(back);
		
		PopMenuAdapter adapter = new PopMenuAdapter(this, lists);
		PopMenu pop = new PopMenu(this, adapter);
		pop.getListView().setOnItemClickListener(new PopMenuItemClickListener(this, lists, pop));
		pop.showAsDropDown(nextBtn);
	}
	
	final void onApplyClicked(){
		// completeCode stays 0 when there is no user data or no personal info, so both cases are
		// sent to CompletePersonActivity.
		UserData userData = app.getUserData();
		PersonalInfo info = null;
		int completeCode = 0;
		if (userData != null) {
			info = userData.getPersonalInfo();
		}
		if (info != null)
			completeCode = info.getCompleteStatus();
		if (completeCode == 0) {// 未认证 先认证
			CompletePersonActivity.start(this, false, false);
		} else {
			startActivity(DoctorApplyActivity.createIntent(getBaseContext(), doctorEntity));
		}
	}
	
	/**
	 * Prefers the department passed in the intent. Otherwise it takes the entity's department name
	 * up to its first comma; for example, "A,B" gives "A".
	 */
	final String getDepartmentName(){
		String departmentName = null;
		if (department != null)
			departmentName = department.getName();
		else {
			departmentName = doctorEntity.getDepartmentName();
			if (departmentName.contains(","))
				departmentName = departmentName.substring(0,
						departmentName.indexOf(","));
		}
		return departmentName;
	}
	
	/**
	 * Reads the current favour status. A status of 0 shows the removal message and any other value
	 * shows the added message, so the message is right only if doctorEntity already holds the new
	 * status.
	 */
	final void showFavorToast(){
		ToastUtil.show(this,
				getFavorStatus() == 0? R.string.remove_fav_success: R.string.add_fav_success);
		
	}
	
	/**
	 * Returns 0, meaning not favoured, while no entity has loaded.
	 */
	final int getFavorStatus(){
		int favorStatus = 0;
		if(doctorEntity != null)
			favorStatus = doctorEntity.getFavorStatus();
		return favorStatus;
	}

	@Override
	public void onLoadSuccess() {
	}

}
