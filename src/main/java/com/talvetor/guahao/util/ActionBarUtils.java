/*
 * Static helpers that replace the ActionBarSherlock title with an inflated custom view, or update
 * text in a view already set. Each builder inflates its own layout and fills in the title and any
 * button or icon. It then installs the view with setCustomView, hides the built-in title and turns
 * on custom display. setTitleLayout, setTitleAreaSelectLayout and setLeftButtonActionBar keep the
 * title under R.id.title, which setTitleText updates. setCustomActionBar and setBackActionBar use
 * R.id.actionbar_title_layout, which setCustomTitleText updates.
 */
package com.talvetor.guahao.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.talvetor.plat.guizhou.R;

public class ActionBarUtils {

    private static TextView titleView = null;

    /**
     * While loading, puts an indeterminate progress layout in place of the refresh item's view;
     * otherwise it clears that view. Does nothing if the menu is null or has no menu_refresh item.
     */
    public static void setRefreshLoading(Menu menu,
            boolean refreshJustNow) {
        if (menu != null) {
            MenuItem refreshItem = menu
                    .findItem(R.id.menu_refresh);
            if (refreshItem != null) {
                if (refreshJustNow) {
                    refreshItem
                            .setActionView(R.layout.gh_actionbar_indeterminate_progress);
                } else {
                    refreshItem.setActionView(null);
                }
            }
        }
    }

    /**
     * Resolves the string resource and hands it to setTitleLayout.
     */
    public static ActionBar setActionBarTitle(Activity activity,
            ActionBar actionBar, int titleId) {
        return setTitleLayout(activity, actionBar,
                activity.getString(titleId));
    }

    public static ActionBar setTitleLayout(Activity activity,
            ActionBar actionBar, CharSequence title) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so its size comes from the ActionBar.LayoutParams passed to
        // setCustomView below.
        View customNav = inflater.inflate(R.layout.gh_actionbar_title,
                null);
        TextView titleView = (TextView) customNav.findViewById(R.id.title);
        // Wrap-content in both directions with CENTER gravity keeps the title centred in the bar.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        titleView.setText(title);
        actionBar.setCustomView(customNav, params);
        // Both calls are needed: without the first the default title shows beside the custom view,
        // and without the second the custom view stays hidden.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        return actionBar;
    }

    /**
     * Follows the same steps as setTitleLayout with a different layout, and its title also sits
     * under R.id.title.
     */
    public static ActionBar setTitleAreaSelectLayout(Activity activity,
                                                     ActionBar actionBar, CharSequence title) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View customNav = inflater.inflate(R.layout.gh_actionbar_title_area_select,
                null);
        TextView titleView = (TextView) customNav.findViewById(R.id.title);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        titleView.setText(title);
        actionBar.setCustomView(customNav, params);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        return actionBar;
    }

    /**
     * Looks up R.id.title under actionBar.getCustomView(), the id read by setTitleLayout,
     * setTitleAreaSelectLayout and setLeftButtonActionBar. A missing view is ignored, but a null
     * actionBar throws, unlike in setCustomTitleText.
     */
    public static void setTitleText(ActionBar actionBar, CharSequence text) {
        TextView titleView = (TextView) actionBar.getCustomView()
                .findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @SuppressLint("NewApi")
    public static ActionBar setCustomActionBar(Activity activity,
                                               ActionBar actionBar, Drawable icon, CharSequence title,
                                               String btnText, Drawable btnDrawable) {

        LayoutInflater inflater = activity.getLayoutInflater();
        // Unlike the title layouts, this view is installed without LayoutParams, so the bar's
        // default custom-view params apply.
        View customNav = inflater.inflate(R.layout.gh_actionbar_custom_view, null);
        ImageView imageView = (ImageView) customNav.findViewById(R.id.actionbar_home_btn);
        TextView title_text = (TextView) customNav.findViewById(R.id.actionbar_title_layout);
        Button next_step = (Button) customNav.findViewById(R.id.actionbar_next_step);
        // The button is made visible on every call, whatever the layout's default is.
        next_step.setVisibility(View.VISIBLE);
        next_step.setText(btnText);

        // A null drawable keeps the layout's own button background, and a null icon below likewise
        // keeps the layout's image.
        if (btnDrawable != null) {
            next_step.setBackgroundDrawable(btnDrawable);
        }

        if (icon != null) {
            imageView.setImageDrawable(icon);
        }
        // Hides the bar's home icon so only the custom view's own home button shows.
        actionBar.setDisplayShowHomeEnabled(false);
        title_text.setText(title);

        actionBar.setCustomView(customNav);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        return actionBar;
    }

    public static ActionBar setLeftButtonActionBar(Activity activity,
                                                   ActionBar actionBar, CharSequence title, String btnText) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View customNav = inflater.inflate(R.layout.gh_actionbar_custom_view_left_button, null);
        // The title here sits under R.id.title, so setTitleText updates it, not
        // setCustomTitleText.
        TextView title_text = (TextView) customNav.findViewById(R.id.title);
        Button left_btn = (Button) customNav.findViewById(R.id.actionbar_left_btn);
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setText(btnText);

        actionBar.setDisplayShowHomeEnabled(false);
        title_text.setText(title);

        actionBar.setCustomView(customNav);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        return actionBar;
    }

    /**
     * Does the same as setCustomActionBar but without the next-step button.
     */
    public static ActionBar setBackActionBar(Activity activity,
                                             ActionBar actionBar, Drawable icon, CharSequence title) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View customNav = inflater.inflate(R.layout.gh_actionbar_custom_back_view, null);
        ImageView imageView = (ImageView) customNav.findViewById(R.id.actionbar_home_btn);
        TextView title_text = (TextView) customNav.findViewById(R.id.actionbar_title_layout);

        if (icon != null) {
            imageView.setImageDrawable(icon);
        }
        actionBar.setDisplayShowHomeEnabled(false);
        title_text.setText(title);

        actionBar.setCustomView(customNav);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        return actionBar;
    }

    public static void setActivityTitleRes(Activity activity, int titleResId) {
        setActivityTitleText(activity, activity.getString(titleResId));
    }

    /**
     * Searches the activity's own view hierarchy for R.id.title and does nothing if none is found.
     */
    public static void setActivityTitleText(Activity activity, CharSequence title) {
        TextView titleView = (TextView)activity.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Accepts a null actionBar but expects a custom view to be set. It targets the title id used
     * by setCustomActionBar and setBackActionBar.
     */
    public static void setCustomTitleText(ActionBar actionBar, CharSequence text) {
        if (actionBar == null) {
            return;
        }

        TextView titleView = (TextView) actionBar.getCustomView()
                .findViewById(R.id.actionbar_title_layout);
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
