/*
 * Compares each scroll callback's at-top state with the last one, and fires the listener only on
 * the change from not at top to at top.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.widget.ListView;

/**
 * A list that keeps the total number of records on the server (the loaded rows may be fewer) and
 * tells its OnTopListener when it is scrolled back to its top.
 */
public class PagedListView extends ListView {

    private int recordCount;
    private OnTopListener topListener;
    // A list starts at its top, so only a scroll back up reports.
    private boolean atTop = true;

    public PagedListView(Context context) {
        super(context);
    }

    public int getRecordCount() {
        return recordCount;
    }

    /**
     * Stored as given and not checked against the adapter's rows.
     */
    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setITopListener(OnTopListener topListener) {
        this.topListener = topListener;
    }

    /**
     * AbsListView calls this after every scroll and layout of its rows.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // At top means there are no rows, or the first row is visible with its top edge not above
        // the top padding. With padding 8, a first row at y 0 is not at top, since it is partly
        // under the padding.
        boolean top = getChildCount() == 0 || (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= getListPaddingTop());
        if (top && !atTop && topListener != null) {
            topListener.onTop();
        }
        // Updated on every call, so leaving the top and coming back fires the listener again.
        atTop = top;
    }
}
