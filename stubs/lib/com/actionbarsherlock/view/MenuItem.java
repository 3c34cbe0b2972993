/*
 * Stand-in for ActionBarSherlock's menu item: it wraps the platform's android.view.MenuItem.
 */
package com.actionbarsherlock.view;

import android.view.View;

public class MenuItem {
    private final android.view.MenuItem item;

    public MenuItem(android.view.MenuItem item) {
        this.item = item;
    }

    public int getItemId() {
        return item.getItemId();
    }

    /** Sets the action view from a layout. */
    public MenuItem setActionView(int layoutId) {
        item.setActionView(layoutId);
        return this;
    }

    /** Sets the action view; null removes it. */
    public MenuItem setActionView(View view) {
        item.setActionView(view);
        return this;
    }
}
