/*
 * Dialog button listener that builds an ACTION_VIEW intent with a market details URI for
 * HomeActivity's own package name and starts it from HomeActivity.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The update dialog's "立即更新": opens this app's page in the market.
 */
class UpdateNowListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;

    UpdateNowListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package name comes from the running app, so the URI always points at whatever
        // package this build uses.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
