/*
 * Shows one doctor's shifts in one department inside the doctor list, and leads from a tap on a
 * shift to its booking rule. The doctor and department come from the arguments. onViewCreated
 * loads DoctorSchedules into mSchedule and refreshes ScheduleListAdapter. The adapter's change
 * notification then rebuilds the rows by hand in a plain LinearLayout. A tap on a shift is checked
 * for availability and login, records the shift in mShift and runs OrderRuleTask. showRuleActivity
 * then shows mOrderRule in a dialog whose confirm button passes mShift and mDepartment on.
 */
package com.talvetor.guahao.doctor;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.util.DialogAsyncTask;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.plat.guizhou.R;

/**
 * One doctor's shifts in one department, as a row of the doctor list: two shifts at first, a
 * toggle shows all. A tap on a bookable shift loads its order rule and shows it with a button that
 * goes on to the appointment.
 */
public class HomePageScheduleFragment extends RoboSherlockFragment implements View.OnClickListener {
    private final static String KEY_DOCTOR = "key.doctor.brief";
    private final static String KEY_DEPARTMENT = "key.doctor.dept";

    @Inject
    ApiStub mStub;

    DoctorBriefEntity mDoctor;

    /**
     * Set only after a successful load while the view still exists; showRows reads its shift list,
     * so it must be set before the adapter notifies.
     */
    DoctorSchedules mSchedule;

    /**
     * Read by showRuleActivity, which expects it to hold the rule for the shift in mShift.
     */
    OrderRule mOrderRule;

    private Department mDepartment;

    /** The shift whose rule is loaded or shown. */
    private ShiftTable mShift;

    private ScheduleListAdapter mAdapter;

    private LinearLayout mRows;

    private TextView mToggle;

    public static HomePageScheduleFragment createInstance(DoctorBriefEntity doctor, Department department) {
        HomePageScheduleFragment fragment = new HomePageScheduleFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DOCTOR, doctor);
        args.putSerializable(KEY_DEPARTMENT, department);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code: a vertical box of rows above a toggle text that stays hidden
        // until showRows decides what it shows.
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mRows = new LinearLayout(getActivity());
        mRows.setOrientation(LinearLayout.VERTICAL);
        root.addView(mRows);
        mToggle = new TextView(getActivity());
        mToggle.setPadding(16, 8, 16, 8);
        mToggle.setTextColor(getResources().getColor(R.color.common_text_green));
        mToggle.setVisibility(View.GONE);
        mToggle.setOnClickListener(this);
        root.addView(mToggle);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDoctor = (DoctorBriefEntity) getArguments().getSerializable(KEY_DOCTOR);
        mDepartment = (Department) getArguments().getSerializable(KEY_DEPARTMENT);
        // Connects the adapter to the hand-built rows: each change notification makes showRows
        // rebuild them. The toggle in onClick depends on this, because it only calls setExpanded.
        mAdapter = new ScheduleListAdapter(this, getActivity());
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showRows();
            }
        });
        // Several of these load at once in the doctor list, so they run without a progress dialog.
        new DialogAsyncTask<DoctorSchedules>(getActivity(), false, true) {
            @Override
            public DoctorSchedules call() throws Exception {
                return mStub.getDoctorSchedules(mDoctor.getHospitalId(), mDepartment.getId(),
                        mDoctor.getDoctorId());
            }

            @Override
            protected void onSuccess(DoctorSchedules result) throws PackageManager.NameNotFoundException {
                super.onSuccess(result);
                // The fragment may have lost its view while the request ran; in that case the
                // result is dropped and no rows are built.
                if (getView() != null) {
                    mSchedule = result;
                    mAdapter.refresh();
                }
            }
        }.execute();
    }

    /**
     * Rebuilds the shift rows from the adapter, and the toggle when there are more than two shifts.
     */
    private void showRows() {
        mRows.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No view is recycled: each row is built fresh, and its position is stored in the tag
            // for onClick.
            View row = mAdapter.getView(i, null, mRows);
            row.setTag(Integer.valueOf(i));
            row.setOnClickListener(this);
            mRows.addView(row);
        }
        // Counts all shifts, not the rows shown, so the toggle appears whenever there are more
        // than two. Example: five shifts show the expand text; after a tap the adapter expands and
        // the collapse text shows.
        int total = mSchedule.getShiftTables() == null ? 0 : mSchedule.getShiftTables().size();
        if (total > 2) {
            mToggle.setText(mAdapter.isExpanded() ? R.string.booking_schedule_collapse
                    : R.string.booking_schedule_expand);
            mToggle.setVisibility(View.VISIBLE);
        } else if (total == 0) {
            mToggle.setText(R.string.booking_schedule_empty);
            mToggle.setClickable(false);
            mToggle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mToggle) {
            mAdapter.setExpanded(!mAdapter.isExpanded());
            return;
        }
        // The tag set in showRows gives the row's position in the adapter.
        ShiftTable shift = (ShiftTable) mAdapter.getItem((Integer) v.getTag());
        // As on the doctor's schedule tab: only bookable shifts, and only for a logged-in user.
        if (shift.getStatus() != ShiftTable.Status.AVAILABLE) {
            ToastUtil.showToast(getActivity(), R.string.booking_shift_unavailable);
        } else if (!mStub.isLogin()) {
            startActivity(LoginActivity.createIntent());
        } else {
            // Kept for showRuleActivity, which runs after the task finishes and hands this shift
            // to the confirm listener.
            mShift = shift;
            new OrderRuleTask(this, getActivity(), mDoctor.getDoctorId(), shift.getClinicId(),
                    shift.getDate()).execute();
        }
    }

    /**
     * Shows mOrderRule for the tapped shift; confirming opens the appointment information.
     */
    void showRuleActivity() {
        // The rule task may finish after the fragment is detached; then there is no activity for
        // the dialog or the strings.
        if (getActivity() == null) {
            return;
        }
        // Each of the three rules falls back to the "none" text when it is missing.
        String message = getString(R.string.booking_rule_message, ruleText(mOrderRule.getHospRule()),
                ruleText(mOrderRule.getDeptRule()), ruleText(mOrderRule.getDoctRule()));
        new AlertDialog.Builder(getActivity()).setTitle(R.string.booking_rule_title).setMessage(message)
                .setPositiveButton(R.string.booking_rule_confirm,
                        new AppointmentClickListener(this, mShift, mDepartment))
                .setNegativeButton(R.string.booking_rule_cancel, new DismissDialogListener(this))
                .show();
    }

    private String ruleText(String rule) {
        // Null and the empty string both give the "none" text; any other text is shown as it is.
        return rule == null || rule.length() == 0 ? getString(R.string.booking_rule_none) : rule;
    }
}
