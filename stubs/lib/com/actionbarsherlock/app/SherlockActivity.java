/*
 * Stand-in for ActionBarSherlock's SherlockActivity (roboguice-sherlock extends it): an Activity
 * whose action bar and menu clicks go through the platform action bar.
 */
package com.actionbarsherlock.app;

import android.app.Activity;
import android.view.MenuItem;

import com.actionbarsherlock.a.a;
import com.actionbarsherlock.b.j;

public class SherlockActivity extends Activity {

    /** The action bar. */
    public a b() {
        return new a(getActionBar());
    }

    /** A menu item was selected. */
    public boolean a(j item) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(new j(item)) || super.onOptionsItemSelected(item);
    }
}
