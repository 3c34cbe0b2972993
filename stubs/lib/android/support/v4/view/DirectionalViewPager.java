/*
 * Stand-in for a ViewPager with an orientation setting. Only horizontal paging (0) is used, which
 * is the support ViewPager's own.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class DirectionalViewPager extends ViewPager {
    private int orientation;

    public DirectionalViewPager(Context context) {
        super(context);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The orientation is only stored, so paging stays horizontal, unlike the library's pager,
     * which can page vertically.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
