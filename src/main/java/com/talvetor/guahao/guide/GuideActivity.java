/*
 * Shows a swipeable guide of three fragment pages with a row of dot indicators and closes it on
 * Back. onCreate finds the views, collects the dots and reads the "isShow" extra. It passes that
 * flag to the pager adapter and listens for page changes, so each selected page lights its
 * matching dot. The same flag decides whether leaving through Back opens HomeActivity first.
 */
package com.talvetor.guahao.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.talvetor.guahao.BaseActivity;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.plat.guizhou.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Comes from the "isShow" intent extra and defaults to true when it is absent; onKeyUp reads
     * it and every page receives it.
     */
    private boolean showHome = true;
    /**
     * Holds the dots in page order, and page i lights entry i, so its size has to match the
     * adapter's page count.
     */
    private List<ImageView> indicators = new ArrayList<ImageView>();
    private DirectionalViewPager pager;
    private ImageView cicle01, cicle02, cicle03, cicle04;
    private int[] bgResIds = new int[] {R.drawable.gh_guide_bg,
            R.drawable.gh_guide_bg, R.drawable.gh_guide_bg

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before initIndicators runs, because it adds the cicle fields to
        // the list and would otherwise add nulls.
        initViews();
        initIndicators();
        showHome = getIntent().getBooleanExtra("isShow", true);
        pager.setOrientation(0);
        GuidePagerAdapter adapter = new GuidePagerAdapter(
                getSupportFragmentManager());
        // Set before setAdapter, because the adapter reads the flag each time it creates a page.
        adapter.setShowHome(showHome);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // With saving turned off, the pager writes no instance state of its own.
        pager.setSaveEnabled(false);
        // Lights the first dot before any page change is reported.
        updateIndicator(0);
    }

    private void initViews() {
        setContentView(R.layout.gh_activity_guide);
        pager = (DirectionalViewPager) findViewById(R.id.pager);
        cicle01 = (ImageView) findViewById(R.id.img_cicle_01);
        cicle02 = (ImageView) findViewById(R.id.img_cicle_02);
        cicle03 = (ImageView) findViewById(R.id.img_cicle_03);
        cicle04 = (ImageView) findViewById(R.id.img_cicle_04);
    }

    /**
     * Only three dots go in, one for each of the three pages, so page 2 maps to cicle03.
     */
    private void initIndicators() {
        indicators.add(cicle01);
        indicators.add(cicle02);
        indicators.add(cicle03);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        updateIndicator(pos);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showHome)
                startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
        // Returns true for every key-up, Back or not, so no key-up reaches the default handling.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops the list and view references before the activity is torn down.
        indicators.clear();
        indicators = null;
        cicle01 = null;
        cicle02 = null;
        cicle03 = null;
        cicle04 = null;
        super.onDestroy();
    }

    /**
     * Resets every dot to unselected and then marks pos. A pos of 3 or more would throw from get,
     * since the list holds three dots.
     */
    private void updateIndicator(int pos) {
        for (ImageView indicator : indicators) {
            indicator.setImageResource(R.drawable.img_cicle_unselect);
        }
        indicators.get(pos).setImageResource(R.drawable.img_cicle_selected);
    }
}
