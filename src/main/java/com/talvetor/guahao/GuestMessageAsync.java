/*
 * Variant of HasMessageAsync that only swaps the query for mStub.hasNewGuestMessage(); the result
 * still reaches HomeActivity.updateTabTag through the inherited onSuccess.
 */
package com.talvetor.guahao;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;

/**
 * HasMessageAsync for a guest: asks whether there is something new for guests.
 */
class GuestMessageAsync extends HasMessageAsync {

    GuestMessageAsync(HomeActivity activity, Activity act, boolean showProgress, boolean showErrorToast) {
        super(activity, act, showProgress, showErrorToast);
    }

    @Override
    public Boolean call() throws OperationFailedException {
        return activity.mStub.hasNewGuestMessage();
    }
}
