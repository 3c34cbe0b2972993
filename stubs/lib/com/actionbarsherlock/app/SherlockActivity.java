/*
 * Stand-in for ActionBarSherlock's SherlockActivity (roboguice-sherlock extends it): an Activity
 * whose action bar and menu clicks go through the platform action bar.
 */
package com.actionbarsherlock.app;

import android.app.Activity;

import com.actionbarsherlock.view.MenuItem;

public class SherlockActivity extends Activity {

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
