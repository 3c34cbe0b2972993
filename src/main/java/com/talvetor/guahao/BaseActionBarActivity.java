package com.talvetor.guahao;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;

/**
 * Base of the app's plain activities with an action bar.
 */
public class BaseActionBarActivity extends RoboSherlockActivity {
}
