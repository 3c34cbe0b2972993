/*
 * Stand-in for ActionBarSherlock's menu, under the short name the app's code calls: it wraps the
 * platform's android.view.Menu.
 */
package com.actionbarsherlock.b;

import android.view.Menu;
import android.view.MenuItem;

public class f {
    private final Menu menu;

    public f(Menu menu) {
        this.menu = menu;
    }

    /** Finds the item with this id, or null. */
    public j a(int id) {
        MenuItem item = menu.findItem(id);
        return item == null ? null : new j(item);
    }
}
