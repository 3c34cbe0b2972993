/*
 * A screen that only hosts DoctExpertVoteFragment under an action bar with a back arrow. The
 * doctor arrives as an Intent extra, filled by RoboGuice, and is passed on in the fragment's
 * arguments.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.plat.guizhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

/**
 * The patients' votes for a doctor's labels, shown by DoctExpertVoteFragment.
 */
@ContentView(R.layout.gh_fragment_activity_base)
public class DoctExpertVoteListActivity extends BaseActivity {
    private static final String DOCTOR_ENTITY = "DoctorHomePageEntity";

    @InjectExtra(DOCTOR_ENTITY)
    private DoctorHomePageEntity doctorEntity;

    public static Intent createIntent(Context context, DoctorHomePageEntity doctorEntity) {
        return new Intent(context, DoctExpertVoteListActivity.class).putExtra(DOCTOR_ENTITY,
                doctorEntity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarUtils.setActionBarTitle(this, getSupportActionBar(),
                R.string.dh_vote_list_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, and adding it again would put a fresh copy in its place.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, DoctExpertVoteFragment.createInstance(doctorEntity))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The back arrow in the action bar closes the screen.
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
