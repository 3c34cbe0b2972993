/*
 * Supplies the guide pager's three pages. Each GuideFragment is built from the matching entries of
 * two parallel id arrays plus the show-home flag.
 */
package com.talvetor.guahao.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvetor.plat.guizhou.R;

public class GuidePagerAdapter extends FragmentPagerAdapter {

    private int[] bgResIds = new int[] {R.drawable.gh_guide_bg,
            R.drawable.gh_guide_bg, R.drawable.gh_guide_bg

    };
    /**
     * Must be as long as bgResIds, which sets the page count. Entry 2 is the picture that
     * GuideFragment treats as the last page.
     */
    private int[] guideResIds = new int[] {R.drawable.gh_guide_01,
            R.drawable.gh_guide_02, R.drawable.gh_guide_03 };
    private boolean showHome = true;

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Call this before any page is created, because fragments already built keep the value they
     * received.
     */
    public void setShowHome(boolean show) {
        this.showHome = show;
    }

    @Override
    public Fragment getItem(int pos) {
        return GuideFragment.newInstance(bgResIds[pos], guideResIds[pos],
                showHome);
    }

    @Override
    public int getCount() {
        return bgResIds.length;
    }
}
