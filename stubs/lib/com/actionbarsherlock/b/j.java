/*
 * Stand-in for ActionBarSherlock's menu item, under the short name the app's code calls: it wraps
 * the platform's android.view.MenuItem.
 */
package com.actionbarsherlock.b;

import android.view.MenuItem;
import android.view.View;

public class j {
    private final MenuItem item;

    public j(MenuItem item) {
        this.item = item;
    }

    /** The item's id. */
    public int c() {
        return item.getItemId();
    }

    /** Sets the action view from a layout. */
    public j c(int layoutId) {
        item.setActionView(layoutId);
        return this;
    }

    /** Sets the action view; null removes it. */
    public j a(View view) {
        item.setActionView(view);
        return this;
    }
}
