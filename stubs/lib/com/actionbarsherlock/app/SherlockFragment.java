/*
 * Stand-in for ActionBarSherlock's SherlockFragment (roboguice-sherlock extends it): a support
 * Fragment that keeps its SherlockFragmentActivity.
 */
package com.actionbarsherlock.app;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class SherlockFragment extends Fragment {
    private SherlockFragmentActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a SherlockFragmentActivity throws ClassCastException here, whereas
        // ActionBarSherlock throws IllegalStateException.
        this.activity = (SherlockFragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    public SherlockFragmentActivity getSherlockActivity() {
        return activity;
    }
}
