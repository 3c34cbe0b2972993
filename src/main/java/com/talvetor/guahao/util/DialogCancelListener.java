/*
 * Bridges a dialog and a DialogAsyncTask: cancelling any dialog this listener is set on calls
 * cancel(true) on the task it was built with.
 */
package com.talvetor.guahao.util;

import android.content.DialogInterface;

/**
 * Cancels the task when its progress dialog is cancelled.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogAsyncTask task;

    DialogCancelListener(DialogAsyncTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
