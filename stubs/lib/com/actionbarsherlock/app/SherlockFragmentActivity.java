/*
 * Stand-in for ActionBarSherlock's SherlockFragmentActivity (roboguice-sherlock extends it): a
 * support FragmentActivity whose action bar and menu clicks go through the platform action bar.
 */
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.view.MenuItem;

public class SherlockFragmentActivity extends FragmentActivity {

    /** The action bar. */
    public ActionBar getSupportActionBar() {
        // Returns a new wrapper on each call, whereas ActionBarSherlock returns the one bar it
        // keeps.
        return new ActionBar(getActionBar());
    }

    /** A menu item was selected. */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(new MenuItem(item)) || super.onOptionsItemSelected(item);
    }
}
