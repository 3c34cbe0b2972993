/*
 * Stand-in for ActionBarSherlock's menu: it wraps the platform's android.view.Menu.
 */
package com.actionbarsherlock.view;

public class Menu {
    private final android.view.Menu menu;

    public Menu(android.view.Menu menu) {
        this.menu = menu;
    }

    /** Finds the item with this id, or null. */
    public MenuItem findItem(int id) {
        android.view.MenuItem item = menu.findItem(id);
        return item == null ? null : new MenuItem(item);
    }
}
