/*
 * Quiet startup check run against HomeActivity: call() fetches the lowest supported version, and
 * onSuccess first starts the guest message check when no one is logged in, then compares the
 * versions.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;

/**
 * Asks the server for the lowest supported version. Below it, HomeActivity gets the errorCode -4
 * intent, whose onNewIntent shows the update dialog. Runs quietly: no spinner, no error toast.
 * For a guest it then starts the guests' unread check, the first load dataLoaded stands for.
 */
class HomeInitTask extends DialogAsyncTask<Double> {

    final HomeActivity activity;

    HomeInitTask(HomeActivity activity, Activity act) {
        super(act, false, false);
        this.activity = activity;
    }

    @Override
    public Double call() throws OperationFailedException {
        return activity.mStub.getLowestVersion();
    }

    @Override
    protected void onSuccess(Double lowestVersion) throws PackageManager.NameNotFoundException {
        super.onSuccess(lowestVersion);
        // This runs before the version test, so a guest gets the unread check even when an update
        // is required.
        if (!activity.mStub.isLogin()) {
            new GuestMessageAsync(activity, activity, false, false).execute();
        }
        if (activity.isVersionBelow(lowestVersion)) {
            // HomeActivity is started again rather than showing a dialog from this task; the
            // errorCode value travels in the new intent.
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.putExtra("errorCode", -4);
            activity.startActivity(intent);
        }
    }
}
