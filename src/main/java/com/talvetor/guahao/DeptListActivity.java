/*
 * Department picker for one hospital. The hospital arrives as an injected extra, and
 * mStub.getDepartments(hospitalId) fills the list through ListLoadTask. A tap returns the chosen
 * Department in a result intent built by IntentBuilder and closes the screen.
 */
package com.talvetor.guahao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 选择科室: lists the departments of the hospital it is given; a pick is returned as
 * DEPARTMENT_ENTITY.
 */
@ContentView(R.layout.gh_booking_list)
public class DeptListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Inject
    private ApiStub mStub;

    /**
     * Required extra; both the title and the departments request use it.
     */
    @InjectExtra("com.talvetor.plat.guizhou.extra.HOSPITAL_BRIEF_ENTITY")
    private HospitalBriefEntity hospital;

    @InjectView(R.id.booking_list)
    private ListView listView;

    @InjectView(R.id.booking_empty)
    private TextView emptyText;

    /**
     * Kept in the same order as the rows, so onItemClick can look up the tapped department by
     * position.
     */
    private final List<Department> departments = new ArrayList<Department>();

    /**
     * hospBriefShowUrl is only forwarded to the builder; this activity never reads it itself.
     */
    public static Intent createIntent(HospitalBriefEntity hospitalBrief, boolean hospBriefShowUrl) {
        return new IntentBuilder("CHOOSE_DEPARTMENT")
                .withHospitalBrief(hospitalBrief, hospBriefShowUrl).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the hospital name shown in a custom title layout, not a string resource.
        ActionBarUtils.setTitleLayout(this, getSupportActionBar(), hospital.getHospitalName());
        listView.setOnItemClickListener(this);
        new ListLoadTask<Department>(this, listView, emptyText, departments) {
            @Override
            public List<Department> call() throws Exception {
                return mStub.getDepartments(hospital.getHospitalId());
            }

            @Override
            protected String label(Department department) {
                return department.getName();
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A builder with no action, used only to carry the chosen department back to the caller.
        setResult(RESULT_OK, new IntentBuilder().withDepartment(departments.get(position)).getIntent());
        finish();
    }
}
