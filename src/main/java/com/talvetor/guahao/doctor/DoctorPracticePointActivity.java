/*
 * Hosts DoctorPracticePointFragment for one doctor. createIntent puts the id in the doctor_id
 * extra, the injected field receives it, and onCreate sets up the action bar before placing the
 * fragment in the container.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.plat.guizhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

/**
 * 医生从业记录列表
 */
@ContentView(R.layout.gh_fragment_activity_base)
public class DoctorPracticePointActivity extends BaseActivity {
    /**
     * This key must match the one createIntent writes; otherwise doctorId stays null and the
     * fragment is created with a null id.
     */
    @InjectExtra("doctor_id")
    private String doctorId;

    public static Intent createIntent(Context context, String doctorId) {
        return new Intent(context, DoctorPracticePointActivity.class).putExtra(
                "doctor_id", doctorId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();
        addContentFragment();
    }

    /**
     * replace rather than add, so any fragment already in the container is swapped out instead of
     * stacked on top.
     */
    private void addContentFragment() {
        DoctorPracticePointFragment fragment = DoctorPracticePointFragment
                .createInstance(doctorId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commit();
    }

    private void setupActionBar() {
        ActionBar actionBar = ActionBarUtils.setActionBarTitle(this,
                getSupportActionBar(), R.string.doctor_practice_point_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this activity instead of starting a new one.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
