/*
 * Stand-in for ActionBarSherlock's action bar, under the short names the app's code calls. It
 * hands every call on to the platform's android.app.ActionBar.
 */
package com.actionbarsherlock.a;

import android.app.ActionBar;
import android.view.View;

public class a {
    private final ActionBar bar;

    public a(ActionBar bar) {
        this.bar = bar;
    }

    /** Sets the custom view with layout params. */
    public void a(View view, b params) {
        bar.setCustomView(view, params);
    }

    /** Sets the custom view. */
    public void a(View view) {
        bar.setCustomView(view);
    }

    /** The custom view. */
    public View a() {
        return bar.getCustomView();
    }

    /** Shows or hides the home icon. */
    public void a(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    /** Sets the icon. */
    public void a(int resId) {
        bar.setIcon(resId);
    }

    /** Shows or hides the title. */
    public void b(boolean show) {
        bar.setDisplayShowTitleEnabled(show);
    }

    /** Shows or hides the custom view. */
    public void c(boolean show) {
        bar.setDisplayShowCustomEnabled(show);
    }

    /** Shows home as up. */
    public void d(boolean up) {
        bar.setDisplayHomeAsUpEnabled(up);
    }

    /** Hides the action bar. */
    public void e() {
        bar.hide();
    }
}
