/*
 * Loads the doctors of one hospital department and stacks, for each doctor, a tappable name and a
 * schedule fragment inside a scroll view built in code. onCreate builds the empty ScrollView and
 * LinearLayout, then a DialogAsyncTask calls mStub.getDoctors(hospitalId, departmentId). On
 * success, showDoctors adds either a single empty-message TextView or, for each doctor, a name row
 * plus a FrameLayout with a fresh id that holds a HomePageScheduleFragment. All the fragments go
 * into one transaction, committed at the end.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.doctor.HomePageScheduleFragment;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.DialogAsyncTask;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.guizhou.R;

import java.util.List;

import roboguice.inject.InjectExtra;

/**
 * The doctors of one hospital department, each with its name (opens the doctor's schedule tab) and
 * its shifts in the department.
 */
public class DoctListActivity extends BaseActivity {

    @Inject
    private ApiStub mStub;

    /**
     * Both the hospital and department extras are required: the title, the request, every fragment
     * and every name click use them.
     */
    @InjectExtra("com.talvetor.plat.guizhou.extra.HOSPITAL_BRIEF_ENTITY")
    private HospitalBriefEntity hospital;

    @InjectExtra("com.talvetor.plat.guizhou.extra.DEPARTMENT_ENTITY")
    private Department department;

    /**
     * The target of showDoctors; onCreate assigns it before starting the task, so it exists by the
     * time loading succeeds.
     */
    private LinearLayout doctorRows;

    public static Intent createIntent(HospitalBriefEntity hospitalBrief, Department department) {
        return new IntentBuilder("DOCTOR_LIST").withHospitalBrief(hospitalBrief, false)
                .withDepartment(department).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The schedule fragments live in containers made after loading, with new ids: fragments
        // restored from a saved state would find no container, so the list is always rebuilt.
        super.onCreate(null);
        ScrollView scrollView = new ScrollView(this);
        doctorRows = new LinearLayout(this);
        doctorRows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(doctorRows);
        setContentView(scrollView);
        ActionBarUtils.setTitleLayout(this, getSupportActionBar(),
                hospital.getHospitalName() + " " + department.getName());
        new DialogAsyncTask<List<DoctorBriefEntity>>(this) {
            @Override
            public List<DoctorBriefEntity> call() throws Exception {
                return mStub.getDoctors(hospital.getHospitalId(), department.getId());
            }

            @Override
            protected void onSuccess(List<DoctorBriefEntity> result) throws PackageManager.NameNotFoundException {
                super.onSuccess(result);
                showDoctors(result);
            }
        }.execute();
    }

    /**
     * Runs on success with the loaded list and only appends rows; nothing clears doctorRows first.
     */
    private void showDoctors(List<DoctorBriefEntity> doctors) {
        // An empty list adds only the message, and no fragment transaction is begun.
        if (doctors.isEmpty()) {
            TextView emptyText = new TextView(this);
            emptyText.setPadding(32, 32, 32, 32);
            emptyText.setText(R.string.booking_doctor_list_empty);
            doctorRows.addView(emptyText);
            return;
        }
        // One transaction is shared by all doctors, so all the fragments are committed together
        // instead of one commit per row.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (final DoctorBriefEntity doctor : doctors) {
            TextView nameText = new TextView(this);
            nameText.setPadding(32, 24, 32, 8);
            nameText.setTextSize(18);
            nameText.setText(doctor.getExpertName());
            // The listener captures the final loop variable doctor, so each name opens its own
            // doctor.
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(DoctorHomeActivity.createIntent(doctor, department, 1));
                }
            });
            doctorRows.addView(nameText);
            FrameLayout scheduleContainer = new FrameLayout(this);
            // transaction.add finds its container by id, so every container needs a distinct id;
            // generateViewId gives one that clashes neither with other rows nor with resource ids.
            scheduleContainer.setId(View.generateViewId());
            doctorRows.addView(scheduleContainer);
            transaction.add(scheduleContainer.getId(),
                    HomePageScheduleFragment.createInstance(doctor, department));
        }
        // Allowing state loss lets the commit go through even if loading ends after the activity
        // saved its state; such fragments are not restored, which matches onCreate ignoring the
        // saved state.
        transaction.commitAllowingStateLoss();
    }
}
