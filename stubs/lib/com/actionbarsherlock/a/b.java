/*
 * Stand-in for ActionBarSherlock's action bar layout params, under the short name the app's code
 * calls: the platform's android.app.ActionBar.LayoutParams.
 */
package com.actionbarsherlock.a;

import android.app.ActionBar;

public class b extends ActionBar.LayoutParams {

    public b(int width, int height, int gravity) {
        super(width, height, gravity);
    }
}
