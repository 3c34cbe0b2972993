/*
 * Hosts DoctorPublishFragment for one doctor id taken from the doctor_id extra. The action bar
 * title starts with a count of zero, and DoctorPublishFragment rewrites it with the real record
 * count once its loader finishes.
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
 * 医生文章列表
 */
@ContentView(R.layout.gh_fragment_activity_base)
public class DoctorPublishActivity extends BaseActivity {
    /**
     * This key must match the one createIntent writes; otherwise the fragment is created with a
     * null id.
     */
    @InjectExtra("doctor_id")
    private String doctorId;

    public static Intent createIntent(Context context, String doctorId) {
        return new Intent(context, DoctorPublishActivity.class).putExtra("doctor_id",
                doctorId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();
        addContentFragment();
    }

    private void addContentFragment() {
        // replace swaps out any fragment already in the container instead of stacking a second
        // one.
        DoctorPublishFragment fragment = DoctorPublishFragment.createInstance(doctorId);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void setupActionBar() {
        ActionBar actionBar = ActionBarUtils.setTitleLayout(this, getSupportActionBar(),
                getActionBarTitle());
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
    }

    private String getActionBarTitle() {
        // Placeholder count of 0; DoctorPublishFragment.onLoadFinished formats the same string
        // again with the loaded record count.
        return getString(R.string.doctor_home_publish_caption_fmt, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow just finishes this activity.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
