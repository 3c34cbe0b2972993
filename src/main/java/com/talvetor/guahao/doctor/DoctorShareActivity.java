/*
 * Hosts DoctorShareFragment for a single doctor, passing it the DoctorHomePageEntity taken from
 * the "DoctorHomePageEntity" intent extra. It sets an action bar title with a back icon and
 * finishes when the up/home item is pressed.
 */
package com.talvetor.guahao.doctor;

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
 * 此界面用于显示分享细节和评论
 */
@ContentView(R.layout.common_text_info)
public class DoctorShareActivity extends BaseActivity {
	@InjectExtra(value = "DoctorHomePageEntity")
	private DoctorHomePageEntity homePageEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		// Runs after initActionBar. The fragment replaces whatever is in
		// activity_attention_doctor_layout, so that id must exist in the common_text_info layout.
		initFragment();
	}

	private void initFragment() {
		DoctorShareFragment doctorShareFragment = DoctorShareFragment
				.createInstance(homePageEntity);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.activity_attention_doctor_layout,
						doctorShareFragment).commit();
	}

	private void initActionBar() {
		ActionBar actionBar = ActionBarUtils.setActionBarTitle(this,
				getSupportActionBar(),
				R.string.item_attention_doctor_share_experience);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_back);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up/home simply finishes this activity; it does not navigate to a parent screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
