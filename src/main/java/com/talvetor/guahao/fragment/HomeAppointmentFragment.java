/*
 * Drives the appointment home screen, where the user narrows a booking down by area, then
 * hospital, then department, and moves on to a doctor list once both are chosen. The chosen
 * hospital and department live in two fields that updateHospital and updateDepartment keep in step
 * with the copies held by GuahaoApplication, and updateButtonState redraws the rows from those
 * fields and from the current city in ApiStub. Pickers are started through the host activity with
 * request codes 1 (area), 2 (hospital) and 3 (department), and onActivityResult chains them: a
 * hospital result clears the department and opens the department picker, and a department result
 * goes on through onGuahao. A change of area, found by comparing the city name with the text on
 * screen, wipes both selections. The fragment is registered with MessageManager only between
 * onStart and onStop, and keeps the last search query in shared preferences.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.AttentionDoctorActivity;
import com.talvetor.guahao.BaseFragment;
import com.talvetor.guahao.CurrentAreaChooseActivity;
import com.talvetor.guahao.DeptListActivity;
import com.talvetor.guahao.DoctListActivity;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.HospListActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.SearchEditActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.intelligentDiagnose.OrganChooseActivity;
import com.talvetor.guahao.me.MyOrderActivity;
import com.talvetor.guahao.message.MessageListActivity;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.plat.guizhou.R;

import roboguice.inject.InjectView;

/**
 * 预约挂号
 */
public class HomeAppointmentFragment extends BaseFragment implements View.OnClickListener,MessageHandler {
    public static final String ATTENTION_ACTION = "com.talvetor.guahao.fragment.HomeAppointmentFragment.ATTENTION_ACTION";
    /**
     * Name of the shared preferences file that holds the last search query, stored under the key
     * SETTING_QUEST.
     */
    private static final String SETTING_QUERY = "home_guahao_query";
    private static final String IS_NEED_GPS = "is_need_gps";
    private static final String SETTING_QUEST = "quest";
    /**
     * Bundle keys under which onSaveInstanceState stores the selected hospital and department and
     * onViewCreated reads them back.
     */
    private final String key_hosptial = "HomeAppointmentFragment_key_hosptial";
    private final String key_dept = "HomeAppointmentFragment_key_dept";
    /**
     * Cast to GuahaoApplication wherever the selection is read or written, so the injected
     * application must be that class.
     */
    @Inject
    private Application mApp;
    /**
     * Source of the current city and the login state; later methods call getAreaName on its
     * current city without a null check, relying on onCreateView having set one.
     */
    @Inject
    private ApiStub mStub;
    @InjectView(R.id.itemArea)
    private View mItemArea;
    @InjectView(R.id.itemHospital)
    private View mItemHospital;
    @InjectView(R.id.itemDept)
    private View mItemDept;
    @InjectView(R.id.btnGuahao)
    private View mBtnGuahao;
    @InjectView(R.id.itemSearch)
    private View mItemSearch;
    @InjectView(R.id.editSearch)
    private EditText mEditSearch;
    @InjectView(R.id.textHospitalCaption)
    private TextView mTextHospitalCaption;
    @InjectView(R.id.textHospital)
    private TextView mTextHospital;
    @InjectView(R.id.textDeptCaption)
    private TextView mTextDeptCaption;
    @InjectView(R.id.textDept)
    private TextView mTextDept;
    @InjectView(R.id.textAreaCaption)
    private TextView mTextAreaCaption;
    /**
     * Besides showing the area, its text records the city name last drawn, which
     * onAreaChangedCheck and result code 1 compare against the current city.
     */
    @InjectView(R.id.textArea)
    private TextView mTextArea;
    @InjectView(R.id.iconArea)
    private ImageView iconAreaIv;
    @InjectView(R.id.iconHospital)
    private ImageView iconHospitalIv;
    @InjectView(R.id.iconDept)
    private ImageView iconDeptIv;
    //选中的科室
    private Department mDepartment;
    //选中的医院
    private HospitalBriefEntity mHospEntity;

    /**
     * Obtained in onCreateView, then used to register this fragment as a handler in onStart and to
     * remove it in onStop.
     */
    private MessageManager messageManager;
    //返回全国按钮
    @InjectView(R.id.next)
    private TextView nationwideText;

    @InjectView(R.id.home_guahao_bottom)
    private LinearLayout bottomLayout;
    @InjectView(R.id.home_guahao_bottom_1)
    private RelativeLayout diagnoseLayout;
    @InjectView(R.id.home_guahao_bottom_2)
    private RelativeLayout attentionLayout;
    @InjectView(R.id.home_guahao_bottom_3)
    private RelativeLayout profileLayout;

    @InjectView(R.id.home_guahao_bottom_1_new)
    private ImageView new1Iv;
    @InjectView(R.id.home_guahao_bottom_2_new)
    private ImageView new2Iv;
    @InjectView(R.id.home_guahao_bottom_3_new)
    private ImageView new3Iv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setPageName("HomeAppointmentFragment");
        messageManager = MessageManager.getInstance(getActivity(), mStub);
        //设置当前城市信息
        // With no city yet, or the nationwide one set by the next button, the current city becomes
        // area "18" with this name. A city chosen earlier stays, with its hospital and department.
        if (mStub.getCurrentCity() == null || "".equals(mStub.getCurrentCity().getAreaId())) {
            CityEntity city = new CityEntity();
            city.setAreaId("18");
            city.setAreaName("贵州省");
            mStub.setCurrentCity(city);
        }
        return inflater.inflate(R.layout.gh_fragment_home_guahao_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //get former select data
        if (null != savedInstanceState) {
            // Values stored by onSaveInstanceState come back here, null where nothing had been
            // selected.
            mDepartment = (Department) savedInstanceState.getSerializable(key_dept);
            mHospEntity = (HospitalBriefEntity) savedInstanceState.getSerializable(key_hosptial);
        }

        // Assigns both fields from the application after the saved values above are read, so the
        // application's selection is what the rows first show.
        initLstData();

        // Must run before onStart: its updateButtonState call writes the city name into mTextArea,
        // so the first onAreaChangedCheck finds matching names and keeps the selection.
        initController();

        initActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Registered here and removed in onStop, so doHandlerMessage is called only while the
        // fragment is started.
        messageManager.register(this);
        // Picks up a current city changed while this screen was not started; if the names differ,
        // both selections are cleared and redrawn.
        onAreaChangedCheck();
        super.onStart();
    }

    @Override
    public void onStop() {
        messageManager.unregister(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Either value may be null when nothing is selected; putSerializable stores the null as
        // is.
        outState.putSerializable(key_dept, mDepartment);
        outState.putSerializable(key_hosptial, mHospEntity);
        super.onSaveInstanceState(outState);
    }

    /**
     * 地区改变后,需要清空医院和科室
     */
    private void onAreaChangedCheck() {
        // Example: the screen shows 贵州省 and the city is now 全国, so the names differ, both
        // selections are cleared, and updateButtonState writes 全国 into mTextArea so the next check
        // matches. getAreaName must not return null, since equals is called on it.
        if (!mStub.getCurrentCity().getAreaName().equals(mTextArea.getText().toString().trim())) {
            updateHospital(null);
            updateDepartment(null);
            updateButtonState();
        }
    }

    private void initLstData() {

        // A null selection held by the application leaves the matching row in its hint state when
        // updateButtonState runs.
        GuahaoApplication app = (GuahaoApplication) mApp;
        mHospEntity = app.getSelectedHospital();
        mDepartment = app.getSelectedDepartment();
    }

    /**
     * 更新全局的医院
     */
    private void updateHospital(HospitalBriefEntity hospEntity) {
        // Writes the field and the application copy together so both hold the same hospital;
        // passing null clears both. Redrawing is left to updateButtonState.
        GuahaoApplication app = (GuahaoApplication) mApp;
        mHospEntity = hospEntity;
        app.setSelectedHospital(mHospEntity);
    }

    /**
     * 更新全局的科室
     */
    private void updateDepartment(Department dept) {
        // Same pairing as updateHospital, for the department; null clears it in both places.
        GuahaoApplication app = (GuahaoApplication) mApp;
        mDepartment = dept;
        app.setSelectedDepartment(mDepartment);
    }

    private void initController() {
        mItemHospital.setOnClickListener(this);
        mItemDept.setOnClickListener(this);
        mBtnGuahao.setOnClickListener(this);
        mItemSearch.setOnClickListener(this);
        // readLastQuesting gives null before any query is saved, and setText then leaves the box
        // empty.
        mEditSearch.setText(readLastQuesting());
        // Tapping the box also calls onSearch, the same as tapping itemSearch.
        mEditSearch.setOnClickListener(this);

        nationwideText.setOnClickListener(this);
        mItemArea.setOnClickListener(this);
        diagnoseLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        //按钮状态
        updateButtonState();
    }

    private void initActionBar() {
        ActionBarUtils.setActivityTitleRes(getActivity(), R.string.home_tab_guahao_title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next://返回全国
                updateHospital(null);
                updateDepartment(null);
                // Clears both selections and sets the city to 全国 with an empty area id before the
                // host switches fragments; the cast below needs the host to be HomeActivity.
                CityEntity city = new CityEntity();
                city.setAreaId("");
                city.setAreaName("全国");
                mStub.setCurrentCity(city);
                ((HomeActivity) getActivity()).changeFragment(false);
                break;
            case R.id.itemSearch:
            case R.id.editSearch:
                onSearch();
                break;
            case R.id.itemArea:
                onItemAreaClick();
                break;
            case R.id.itemHospital:
                onItemHospClick();
                break;
            case R.id.itemDept:
                onItemDeptClick();
                break;
            case R.id.btnGuahao:
                onGuahao();
                break;
            case R.id.home_guahao_bottom_1:
                turnToDiagnose();
                break;
            case R.id.home_guahao_bottom_2:
                // The attention and order screens need a signed-in user; otherwise only the login
                // page opens, and nothing is remembered to resume afterwards.
                if(mStub.isLogin()){
                    turnToAttention();
                }else{
                    startActivity(LoginActivity.createIntent());
                }
                break;
            case R.id.home_guahao_bottom_3:
                if(mStub.isLogin()){
                    turnToProfile();
                }else{
                    startActivity(LoginActivity.createIntent());
                }

                break;
        }
    }

    private void turnToDiagnose() {
        startActivity(new Intent(getActivity(), OrganChooseActivity.class));
    }

    private void turnToAttention() {
        startActivity(new Intent(getActivity(), AttentionDoctorActivity.class));
    }

    private void turnToProfile() {
        startActivity(new Intent(getActivity(), MyOrderActivity.class));
    }

    private void turnToMe(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), MessageListActivity.class);
        startActivity(intent);
    }


    /**
     * 科室选择
     */
    private void onItemDeptClick() {
        // DeptListActivity.createIntent takes the selected hospital, so with none chosen only a
        // hint toast appears.
        if (null == mHospEntity) {
            ToastUtil.showToast(getActivity(), R.string.home_firstly_choose_hospital_hint);
        } else {
            // Started on the host activity with request code 3, so the result goes to that
            // activity's onActivityResult and reaches case 3 here only if the activity passes it
            // on.
            getActivity().startActivityForResult(DeptListActivity.createIntent(mHospEntity, true), 3);
        }
    }

    /**
     * 医院选择
     */
    private void onItemHospClick() {
        // Request code 2; case 2 of onActivityResult reads the chosen hospital from the returned
        // extras.
        getActivity().startActivityForResult(HospListActivity.createHospListIntent(true), 2);
    }

    /**
     * 区域地点选择
     */
    private void onItemAreaClick() {
        //启动当前区域地点页面
        getActivity().startActivityForResult(new Intent(getActivity(), CurrentAreaChooseActivity.class), 1);
        // Called right after starting the area page so that page uses these enter and exit
        // animations instead of the default transition.
        getActivity().overridePendingTransition(R.anim.area_select_in, R.anim.area_select_back_out);
    }

    /**
     * 我要挂号
     */
    private void onGuahao() {
        // Asks for whatever is missing first: with no hospital the hospital picker opens, with a
        // hospital but no department the department picker, and with both the doctor list for that
        // pair.
        if (null == mHospEntity) {
            onItemHospClick();
        } else if (null == mDepartment) {
            onItemDeptClick();
        } else {
            startActivity(DoctListActivity.createIntent(mHospEntity, mDepartment));
        }
    }

    /**
     * 病症搜索
     */
    private void onSearch() {
        // Passes the current city and an empty query; the text shown in mEditSearch is not sent
        // along.
        startActivity(SearchEditActivity.createIntent(getActivity(), mStub.getCurrentCity(), ""));
    }

    /**
     * 返回值处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns here, leaving the selection and the rows as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Same test as onAreaChangedCheck: a result from the area page clears the selection
            // only when the city name differs from the one on screen.
            case 1:
                //do 挂号页面的逻辑 清除用户选择的医院和科室逻辑
                //判断地址是否变更，变更才进行处理
                if (!mStub.getCurrentCity().getAreaName().equals(mTextArea.getText().toString().trim())) {
                    updateHospital(null);
                    updateDepartment(null);
                    updateButtonState();
                }
                break;
            case 2:
                //获取医院简介
                HospitalBriefEntity hospEntity = (HospitalBriefEntity) data.getSerializableExtra("com.talvetor.plat.guizhou.extra.HOSPITAL_BRIEF_ENTITY");
                // If the extra is missing, hospEntity is null, so the hospital is cleared and
                // onItemDeptClick below shows the hint toast instead of opening the picker.
                updateHospital(hospEntity);
                //变更医院后需要把科室清空
                updateDepartment(null);
                updateButtonState();
                // Opens the department picker straight away, so choosing a hospital leads directly
                // into choosing a department.
                onItemDeptClick();
                break;
            case 3:
                //获取科室
                Department dept = (Department) data.getSerializableExtra("com.talvetor.plat.guizhou.extra.DEPARTMENT_ENTITY");
                updateDepartment(dept);
                updateButtonState();
                // With hospital and department both set, onGuahao opens the doctor list; if the
                // extra was missing, dept is null and onGuahao reopens the department picker.
                onGuahao();
                break;
            case 4:
                String query = data.getStringExtra("query");
                // A null query leaves both the search box and the stored query unchanged.
                if (query != null) {
                    mEditSearch.setText(query);
                    saveLastQuesting(query);
                }
                break;
        }
    }


    public String readLastQuesting() {
        // This returns null until a query has been saved once.
        SharedPreferences qsetting = getActivity().getSharedPreferences(SETTING_QUERY, Context.MODE_PRIVATE);
        return qsetting.getString(SETTING_QUEST, null);
    }

    public void saveLastQuesting(String query) {
        SharedPreferences qsetting = getActivity().getSharedPreferences(SETTING_QUERY, Context.MODE_PRIVATE);
        // commit writes before returning, so the value is in place for the next readLastQuesting.
        qsetting.edit().putString(SETTING_QUEST, query).commit();
    }

    /**
     * 更新按钮状态
     */
    private void updateButtonState() {
        //地区
        mTextArea.setText(mStub.getCurrentCity().getAreaName());
        // The area row always takes the chosen style since a current city is set; the hospital and
        // department rows below take the chosen style with the entity's name when their field is
        // set, and hint text, gray colour and dark icon when it is null.
        mTextArea.setTextColor(getResources().getColor(R.color.common_text_green));
        mTextAreaCaption.setText(R.string.guahao_item_area_caption);
        iconAreaIv.setImageResource(R.drawable.gh_icon_area_light);
        //医院按钮状态
        if (null != mHospEntity) {
            mTextHospitalCaption.setText(R.string.guahao_item_hosp_caption);
            mTextHospital.setText(mHospEntity.getHospitalName());
            mTextHospital.setTextColor(getResources().getColor(R.color.common_text_green));
            iconHospitalIv.setImageResource(R.drawable.gh_ic_hospital_light);
        } else {
            mTextHospitalCaption.setText(R.string.guahao_item_hosp_hint);
            mTextHospital.setText(R.string.guahao_item_hosp_hint1);
            mTextHospital.setTextColor(getResources().getColor(R.color.text_color_gray_light));
            iconHospitalIv.setImageResource(R.drawable.gh_ic_hospital_dark);
        }
        //科室按钮状态
        if (null != mDepartment) {
            mTextDeptCaption.setText(R.string.guahao_item_dept_caption);
            mTextDept.setText(mDepartment.getDepartmentName());
            mTextDept.setTextColor(getResources().getColor(R.color.common_text_green));
            iconDeptIv.setImageResource(R.drawable.gh_ic_dept_light);
        } else {
            mTextDeptCaption.setText(R.string.guahao_item_dept_hint);
            mTextDept.setText(R.string.guahao_item_dept_hint1);
            mTextDept.setTextColor(getResources().getColor(R.color.text_color_gray_light));
            iconDeptIv.setImageResource(R.drawable.gh_ic_dept_dark);
        }
        //挂号按钮状态
        mBtnGuahao.setEnabled(true);
    }

    /**
     * Returns false only for transfer type 11 and true for any other type, doing no other work.
     */
    @Override
    public boolean doHandlerMessage(BaseMessage message) {
        // 传输类型 11 的消息不在此处理
        return message.getTransferType() != 11;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
