/*
 * Base activity that, during creation, reads the UMENG_CHANNEL entry of the app's manifest
 * meta-data into channel for its subclasses.
 */
package com.talvetor.guahao;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

/**
 * Base of the app's fragment activities; keeps the channel the build was made for.
 */
public class BaseActivity extends RoboSherlockFragmentActivity {
    /**
     * Null when the manifest has no meta-data or the lookup fails; it is set only after
     * super.onCreate, so subclasses can read it once their own super.onCreate call returns.
     */
    protected String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data, hence the check.
            channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
