package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.fragment.HospListFragment;
import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.guizhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.gh_activity_hosp_list)
public class HospListActivity extends BaseActivity implements View.OnClickListener {

    private final int requestCode = 1;
    private HospListFragment listFragment;
    private boolean syncHospital;

    @Inject
    ApiStub mStub;

    public HospListActivity() {
    }

    public static Intent createHospListIntent(boolean syncHospitalWhenSwitchCity) {
        return new IntentBuilder("CHOOSE_HOSPITAL")
                .withHospitalSync(syncHospitalWhenSwitchCity).getIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to syncing when the extra is absent.
        syncHospital = getIntent().getBooleanExtra(
                "com.talvetor.plat.guizhou.extra.HOSPITAL_SYNC", true);
        // After recreation, the fragment manager has already restored the fragment. It is looked
        // up instead of adding a second one.
        if (savedInstanceState == null) {
            listFragment = HospListFragment.newInstance(syncHospital);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, listFragment).commit();
        } else {
            listFragment = (HospListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }

        String areaName = mStub.getCurrentArea().getAreaName();
        //这里才是设置标题的地方:
        final ActionBar ab = ActionBarUtils.setTitleAreaSelectLayout(this,
                getSupportActionBar(), areaName);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setIcon(R.drawable.back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Consumes every menu item, not just home.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from this screen's area chooser is handled.
        if (resultCode != Activity.RESULT_OK || requestCode != this.requestCode) {
            return;
        }
        CityEntity areaEntity = (CityEntity) data.getSerializableExtra("CurrentAreaChooseActivity_KEY_CITY");
        // The stored current area changes only when syncing. Otherwise only this list is filtered
        // by the chosen area.
        if (syncHospital) {
            mStub.setCurrentArea(areaEntity);
        }
        listFragment.setAreaId(areaEntity.getAreaId());
        listFragment.refresh();
        //这里才是设置标题的地方:
        setActionBarTitle(areaEntity.getAreaName());
    }

    private void setActionBarTitle(final String title) {
        final View customView = getSupportActionBar().getCustomView();
        ((TextView) customView.findViewById(R.id.title)).setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                startActivityForResult(CurrentAreaChooseActivity.createIntent(this, syncHospital),
                        requestCode);
                overridePendingTransition(R.anim.area_select_in, R.anim.area_select_back_out);
                break;
        }
    }
}
