/*
 * Stand-in for ActionBarSherlock's action bar. It hands every call on to the platform's
 * android.app.ActionBar.
 */
package com.actionbarsherlock.app;

import android.view.View;

public class ActionBar {
    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setCustomView(View view, LayoutParams params) {
        bar.setCustomView(view, params);
    }

    public void setCustomView(View view) {
        bar.setCustomView(view);
    }

    public View getCustomView() {
        return bar.getCustomView();
    }

    public void setDisplayShowHomeEnabled(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    public void setIcon(int resId) {
        bar.setIcon(resId);
    }

    public void setDisplayShowTitleEnabled(boolean show) {
        bar.setDisplayShowTitleEnabled(show);
    }

    public void setDisplayShowCustomEnabled(boolean show) {
        bar.setDisplayShowCustomEnabled(show);
    }

    public void setDisplayHomeAsUpEnabled(boolean up) {
        bar.setDisplayHomeAsUpEnabled(up);
    }

    public void hide() {
        bar.hide();
    }

    /** The custom view's layout params: the platform's. */
    public static class LayoutParams extends android.app.ActionBar.LayoutParams {

        /**
         * Built on the platform's bar params, whereas ActionBarSherlock's own params extend
         * ViewGroup.MarginLayoutParams.
         */
        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }
    }
}
