/*
 * Shows one doctor's shift schedule and lets a logged-in user start a booking from it. The doctor
 * and an optional preset department arrive in the arguments bundle. onViewCreated reads them, puts
 * the shift adapter inside mListSchedule, builds one selectable tab per comma-separated department
 * and starts the loading tasks. Tabs and pull-to-refresh go through requestHttpDate, which keeps
 * at most one unfinished ScheduleTask in the task field. Tapping a shift indexes
 * currentShiftTable. Only AVAILABLE shifts go on, through login, then a notice dialog or a
 * department confirmation, before AppointmentInfoActivity opens.
 */
package com.talvetor.guahao.doctor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.AppointmentInfoActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.guahao.view.DoctorScheduleListener;
import com.talvetor.guahao.view.OnTopListener;
import com.talvetor.guahao.view.PullToRefreshScrollView;
import com.talvetor.guahao.view.SelectTextView;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class DoctorScheduleFragment extends RoboSherlockFragment implements View.OnClickListener, DoctorScheduleListener {
    public final static int MIN_COUNT = 2;
    /**
     * Keys for the arguments bundle: createInstance writes them and initArguments reads them back.
     * Only the doctor key is always present; the department key is written by only one of the two
     * factories.
     */
    private final static String KEY_DOCOTOR = "key.doctor.brief";
    private final static String KEY_SCHEDULE = "key.schedule";
    private final static String KEY_DEPTARTMENT = "key.doctor.dept";
    ShiftTableAdapter mScheduleAdapter;

    @InjectView(R.id.listSchedule)
    LinearLayout mListSchedule;

    @InjectView(R.id.textScheduleIndicator)
    TextView mTextScheduleIndicator;

    @InjectView(R.id.schedule_scroll)
    ScrollView scheduleScroll;

    @InjectView(R.id.hosp_rule)
    TextView hospRule;

    @InjectView(R.id.dept_rule)
    TextView deptRule;

    @InjectView(R.id.doct_rule)
    TextView doctRule;

    @InjectView(R.id.item_rule_layout)
    View itemRuleLayout;

    @InjectView(R.id.rule_layout)
    View ruleLayout;
    @InjectView(R.id.horiztal_dept_item)
    private LinearLayout horiztalDeptItemLayout;

    @InjectView(R.id.doctor_dynamic_layout)
    private View doctorDynamicLayout;

    @InjectView(R.id.doctor_dynamic_btn)
    private View doctorDynamicBtn;

    @InjectView(R.id.doctor_dynamic)
    private TextView doctorDynamic;

    @InjectView(R.id.rule_update_time)
    private TextView ruleUpdateTime;

    @InjectView(R.id.doctor_remark)
    private TextView remarkTv;

    @InjectView(R.id.itemRule)
    ImageView mItemRule;

    private LayoutInflater layoutInflater;

    /**
     * Whether the rule panel is expanded. It starts collapsed and showRule flips it on each tap of
     * itemRuleLayout.
     */
    private boolean isShow = false;

    @InjectView(R.id.rule_update_time)
    private TextView mTextRule;

    /**
     * The department tab that initView marked as selected, or null if no tab id matched the preset
     * department.
     */
    SelectTextView currentSelectDept;

    /**
     * The most recent ScheduleTask, kept so requestHttpDate can cancel it if it is still
     * unfinished when a new request starts.
     */
    private ScheduleTask task;

    @InjectView(R.id.scrollView)
    PullToRefreshScrollView scrollView;

    /**
     * Bound to the looper of the thread that creates the fragment. It is used to run
     * RuleExpandRunnable on a later pass of the message loop, after ruleLayout has been made
     * visible.
     */
    private Handler mHandler = new Handler();

    private OnTopListener mTopListener;

    @Inject
    ApiStub mStub;

    DoctorBriefEntity mDoctor;

    /**
     * Preset from the optional Department argument. When no department was passed it stays null,
     * which makes initView select and load the first department tab instead.
     */
    public String currentDeptId;

    public String currentDeptName;

    public String currentHospId;

    /**
     * Shifts that onListItemClick looks up by adapter index. While it is null, every click is
     * ignored.
     */
    List<ShiftTable> currentShiftTable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passing a department makes initView preselect the tab with that id and load its schedule
     * first.
     */
    public static Fragment createInstance(DoctorBriefEntity entity, Department dept) {
        DoctorScheduleFragment fragment = new DoctorScheduleFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DOCOTOR, entity);
        args.putSerializable(KEY_DEPTARTMENT, dept);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no department argument, currentDeptId stays null and initView falls back to the first
     * department in the doctor's list.
     */
    public static DoctorScheduleFragment createInstance(DoctorBriefEntity entity) {
        DoctorScheduleFragment fragment = new DoctorScheduleFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DOCOTOR, entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.doctor_schedule_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initArguments must run first, because the other steps and the load task all dereference
        // mDoctor. initController attaches the adapter before initView starts the first
        // ScheduleTask.
        initArguments();
        initController();
        initView();
        // This load uses the doctor's whole dept id string, which may hold several comma-separated
        // ids. It is separate from the per-department ScheduleTask that initView starts.
        new ScheduleLoadTask(this, getActivity(), mDoctor.getHospitalId(), mDoctor.getDeptId(), mDoctor.getDoctorId()).execute();
        mListSchedule.setVisibility(View.GONE);
        // scroll
        scrollView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));

    }

    /**
     * Repeats the request for whichever department is current. It is wired to the pull-to-refresh
     * header through HeaderRefreshListener.
     */
    final void onRefresh() {
        requestHttpDate(currentDeptId, currentDeptName);
    }

    /**
     * Cancels an unfinished previous task before starting the new one, so at most one schedule
     * request is left running. Cancellation is skipped once task.finished is set.
     */
    final void requestHttpDate(String deptId, String deptName) {
        // 中断上一次请求
        if (task != null && !task.finished) {
            task.cancel(true);
        }
        task = new ScheduleTask(this, getActivity(), mDoctor.getHospitalId(), deptId, mDoctor.getDoctorId(), deptName);
        task.execute();

    }

    private void initView() {
        // The dynamic/practice-point row is shown only for non-null, non-empty text. The rule time
        // and remark below keep their layout defaults when their values are empty.
        if (mDoctor.getDoctorDynamic() != null && !"".equals(mDoctor.getDoctorDynamic())) {
            doctorDynamicLayout.setVisibility(View.VISIBLE);
            doctorDynamic.setText(mDoctor.getDoctorDynamic());
        } else {
            doctorDynamicLayout.setVisibility(View.GONE);
        }

        if (mDoctor.getRuleUpdateTime() != null && !"".equals(mDoctor.getRuleUpdateTime())) {
            ruleUpdateTime.setText(mDoctor.getRuleUpdateTime());
        }
        if (null != mDoctor.getRemark() && mDoctor.getRemark().length() > 0) {
            remarkTv.setText(mDoctor.getRemark());
        }

        // 初始化科室
        String[] deptIds = formatStringByComma(mDoctor.getDeptId());
        String[] deptNames = formatStringByComma(mDoctor.getDeptName());
        // Clears earlier tabs so that rebuilding never duplicates them.
        horiztalDeptItemLayout.removeAllViews();
        if (deptIds != null) {
            for (int i = 0; i < deptNames.length; i++) {
                final View view = layoutInflater.inflate(R.layout.doctor_dept_item, null);
                // Raw pixel padding: 40 on the top and right, none on the left and bottom.
                view.setPadding(0, 40, 40, 0);
                final SelectTextView tv = (SelectTextView) view.findViewById(R.id.doctor_dept_name);
                tv.setText(deptNames[i]);
                // 科室处理
                if (currentDeptId != null && currentDeptName != null) {
                    if (deptIds[i].equals(currentDeptId)) {
                        tv.setSelected(true);
                        currentSelectDept = tv;
                        // ajax 加入队列，取数据
                        requestHttpDate(currentDeptId, currentDeptName);
                    }
                } else {
                    if (i == 0) {
                        tv.setSelected(true);
                        currentSelectDept = tv;
                        // ajax 加入队列，取数据
                        requestHttpDate(deptIds[i], deptNames[i]);
                    }
                }
                // 监听事件处理
                tv.setOnClickListener(new DeptItemClickListener(this, tv, deptIds[i],
                        deptNames[i]));
                horiztalDeptItemLayout.addView(view);
            }
        }
    }

    /**
     * 初始化参数
     */
    private void initArguments() {
        // Assumes arguments were set by one of the createInstance factories. The doctor entry is
        // required, because mDoctor is used later without null checks.
        Bundle bundle = getArguments();
        mDoctor = (DoctorBriefEntity) bundle.getSerializable(KEY_DOCOTOR);
        Department dept = (Department) bundle.getSerializable(KEY_DEPTARTMENT);
        if (null != dept) {
            currentDeptId = dept.getId();
            currentDeptName = dept.getName();
        }
    }

    /**
     * 初始化控制
     */
    private void initController() {
        // The adapter starts with an empty list and is itself added as a child view of
        // mListSchedule. Its orientation is copied from that layout.
        mScheduleAdapter = new ShiftTableAdapter(getActivity(), new ArrayList<ShiftTable>());
        mScheduleAdapter.setOnListItemClickListener(this);
        mScheduleAdapter.setOrientation(mListSchedule.getOrientation());
        mListSchedule.addView(mScheduleAdapter);

        // Only these two views route their clicks to onClick.
        itemRuleLayout.setOnClickListener(this);
        doctorDynamicLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.doctor_dynamic_layout: // 就诊点
            gotoPracticePoint();
            break;

        case R.id.item_rule_layout: // 排班规则
            showRule();
            break;

        default:
            break;
        }
    }

    private void gotoPracticePoint() {
        // Passes the doctor's practice points to DoctorPracticePointActivity.
        Intent intent = DoctorPracticePointActivity.createIntent(getActivity(), mDoctor.getPracticePoints());
        startActivity(intent);
    }

    /**
     * 显示排班规则
     */
    private void showRule() {
        // Expanding shows the close icon and the panel, then posts RuleExpandRunnable. Collapsing
        // shows the open icon and hides the panel.
        isShow = !isShow;
        if (isShow) {
            mItemRule.setImageDrawable(getResources().getDrawable(R.drawable.btn_close_selector));
            ruleLayout.setVisibility(View.VISIBLE);
            mHandler.post(new RuleExpandRunnable(this));

        } else {
            mItemRule.setImageDrawable(getResources().getDrawable(R.drawable.btn_open_selector));
            ruleLayout.setVisibility(View.GONE);
        }
    }

    // ----------------------------------排班Adapter--------------------------------
    @Override
    public void onListItemClick(int index) {
        // Ignores clicks that come before shifts are loaded or whose index is outside the list.
        if (null == currentShiftTable || index >= currentShiftTable.size() || index < 0) {
            return;
        }

        ShiftTable shift = currentShiftTable.get(index);
        // Non-AVAILABLE shifts only show a "cannot be booked" toast. A user who is not logged in
        // is sent to LoginActivity, and the click is not replayed afterwards.
        if (shift.getStatus() == ShiftTable.Status.AVAILABLE) {
            // 已登陆，直接提交
            if (mStub.isLogin()) {
                // Notice type 1 puts the shift's notice text in front of the booking. Every other
                // value goes straight to showDialog.
                if (shift.getNoticeType() == 1) {
                    showInfo(shift.getNotice(), shift);
                } else {
                    showDialog(shift);
                }
            } else {
                startActivity(LoginActivity.createIntent());
            }

        } else {
            ToastUtil.showToast(getActivity(), "当前排班不可预约");
        }
    }

    /**
     * The confirm button hands the shift to AppointConfirmListener; the cancel button goes to
     * AppointCancelListener.
     */
    private void showInfo(String str, final ShiftTable shift) {
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(str)
                .setPositiveButton("确认预约", new AppointConfirmListener(this, shift))
                .setNegativeButton("取消", new AppointCancelListener(this)).show();

    }

    /**
     * 多个科室提示
     * 
     * @param shift
     */
    final void showDialog(final ShiftTable shift) {
        // Uses the current department fields. A doctor id string without a comma (for example
        // "12") opens AppointmentInfoActivity at once. A string like "12,34" first asks the user
        // to confirm the selected department by name.
        Department dept = new Department(currentDeptId, currentDeptName);
        if (!mDoctor.getDeptId().contains(",")) {
            // 单一科室直接走流程
            startActivity(AppointmentInfoActivity.createIntent(shift, dept, mDoctor));
        } else {
            // 多个科室提示
            new AlertDialog.Builder(getActivity()).setTitle("提示")
                    .setMessage(String.format("该医生目前在多个科室出诊。您选择的科室是：%s 确定要预约吗？", dept.getName()))
                    .setPositiveButton("确认预约", new DeptConfirmListener(this, shift, dept))
                    .setNegativeButton("取消", new DeptCancelListener(this)).show();
        }

    }

    public void updateDoctorSchedule(List<ShiftTable> shiftTables) {

    }

    /**
     * Returns null for null input, otherwise the comma-split parts; String.split drops trailing
     * empty parts, so "a,b," gives ["a","b"].
     */
    private String[] formatStringByComma(String item) {
        if (null != item) {
            return item.split(",");
        }

        return null;
    }

}
