/*
 * Stand-in for ActionBarSherlock's SherlockFragmentActivity (roboguice-sherlock extends it): a
 * support FragmentActivity whose action bar and menu clicks go through the platform action bar.
 */
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.actionbarsherlock.a.a;
import com.actionbarsherlock.b.j;

public class SherlockFragmentActivity extends FragmentActivity {

    /** The action bar. */
    public a c() {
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
