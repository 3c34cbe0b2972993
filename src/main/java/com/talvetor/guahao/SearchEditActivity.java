/*
 * Keyword search for doctors in one area. The area arrives as a required extra, and an optional
 * starting keyword fills the edit box; nothing loads until the search button is tapped. search()
 * trims the keyword, refuses an empty one with a toast, and runs a ListLoadTask that calls
 * mStub.searchDoctors(areaId, query) and labels each row with the doctor, hospital and department.
 * A tapped row opens DoctorHomeActivity for that doctor.
 */
package com.talvetor.guahao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtil;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 搜索医生: finds the doctors of an area whose name, hospital or department contains the keyword.
 */
@ContentView(R.layout.gh_activity_search_edit)
public class SearchEditActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Private key, so only createIntent puts the city, and this screen must be started through it.
     */
    private static final String KEY_CITY = "SearchEditActivity_KEY_CITY";

    @Inject
    private ApiStub mStub;

    @InjectExtra(KEY_CITY)
    private CityEntity city;

    /**
     * Optional: without it the field stays null, and setText(null) leaves the edit box empty.
     */
    @InjectExtra(value = "com.talvetor.plat.guizhou.extra.SEARCH_KEYWORD", optional = true)
    private String keyword;

    @InjectView(R.id.booking_keyword)
    private EditText keywordEdit;

    @InjectView(R.id.booking_search)
    private View searchButton;

    @InjectView(R.id.booking_list)
    private ListView listView;

    @InjectView(R.id.booking_empty)
    private TextView emptyText;

    /**
     * Replaced by each successful search; onItemClick indexes it by row position.
     */
    private final List<DoctorBriefEntity> doctors = new ArrayList<DoctorBriefEntity>();

    public static Intent createIntent(Context context, CityEntity city, String keyword) {
        Intent intent = new IntentBuilder(context, SearchEditActivity.class).withSearchKeyword(keyword)
                .getIntent();
        // The city goes under the private KEY_CITY, which the injected city field reads.
        return intent.putExtra(KEY_CITY, city);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarUtils.setActionBarTitle(this, getSupportActionBar(), R.string.booking_search_title);
        emptyText.setText(R.string.booking_search_no_result);
        // A preset keyword is only shown; no search runs until the button is tapped.
        keywordEdit.setText(keyword);
        searchButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        search();
    }

    private void search() {
        // Read and trimmed at tap time, and final so that call() can use it; for example " heart "
        // is sent as "heart", and a query of only spaces is refused.
        final String query = keywordEdit.getText().toString().trim();
        if (query.length() == 0) {
            ToastUtil.showToast(this, R.string.booking_search_keyword_empty);
            return;
        }
        // Each tap starts a new task, and the results land in the same doctors list, which
        // ListLoadTask clears before refilling.
        new ListLoadTask<DoctorBriefEntity>(this, listView, emptyText, doctors) {
            @Override
            public List<DoctorBriefEntity> call() throws Exception {
                return mStub.searchDoctors(city.getAreaId(), query);
            }

            @Override
            protected String label(DoctorBriefEntity doctor) {
                return doctor.getExpertName() + "  " + doctor.getHospitalName() + " " + doctor.getDeptName();
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the createIntent form without a department, unlike DoctListActivity, which passes
        // one.
        startActivity(DoctorHomeActivity.createIntent(doctors.get(position), 0));
    }
}
