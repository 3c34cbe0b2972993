/*
 * Background check whose Boolean result marks a tab on HomeActivity. call() runs the query off the
 * UI thread through the HomeActivity reference, and onSuccess passes the result to
 * activity.updateTabTag. Subclasses change only call().
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.DialogAsyncTask;

/**
 * Asks whether the logged-in user has something new and shows it on the discovery tab (red
 * point). Runs quietly: no spinner, no error toast.
 */
class HasMessageAsync extends DialogAsyncTask<Boolean> {

    /**
     * Kept apart from the dialog context act, so that the HomeActivity members mStub and
     * updateTabTag can be reached.
     */
    final HomeActivity activity;

    HasMessageAsync(HomeActivity activity, Activity act) {
        this(activity, act, false, false);
    }

    HasMessageAsync(HomeActivity activity, Activity act, boolean showProgress, boolean showErrorToast) {
        super(act, showProgress, showErrorToast);
        this.activity = activity;
    }

    @Override
    public Boolean call() throws OperationFailedException {
        return activity.mStub.hasNewMessage();
    }

    @Override
    protected void onSuccess(Boolean hasNew) throws PackageManager.NameNotFoundException {
        super.onSuccess(hasNew);
        activity.updateTabTag(hasNew);
    }
}
