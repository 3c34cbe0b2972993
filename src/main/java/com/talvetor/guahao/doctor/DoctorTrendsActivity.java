/*
 * Container screen for doctor trends. It gives the action bar a title from doctor_trends_caption
 * with a back icon, puts a new DoctorTrendsFragment into R.id.container and finishes when up/home
 * is pressed.
 */
package com.talvetor.guahao.doctor;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.util.ActionBarUtils;
import com.talvetor.plat.guizhou.R;

import roboguice.inject.ContentView;

/**
 * 此Activity为医生动态容器界面类
 */
@ContentView(R.layout.gh_fragment_activity_base)
public class DoctorTrendsActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		initFragment();
	}

	/**
	 * A fresh fragment replaces the container's contents on every onCreate, including after
	 * recreation.
	 */
	private void initFragment() {
		DoctorTrendsFragment doctorTrendsFragment = new DoctorTrendsFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, doctorTrendsFragment).commit();
	}

	private void initActionBar() {
		ActionBar actionBar = ActionBarUtils.setTitleLayout(this,
				getSupportActionBar(), getActionBarTitle());
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_back);
	}

	private String getActionBarTitle() {
		return getString(R.string.doctor_trends_caption);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up/home just finishes this activity and does not open a parent screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
