/*
 * Wraps a RoboGuice background task with a progress dialog and an error toast. Every constructor
 * builds the dialog. When showProgress is on, onPreExecute shows it, and onSuccess, onException or
 * onInterrupted dismiss it. Errors are printed, and when showErrorToast is on, ErrorMessages
 * supplies the toast text. An interruption is reported as a failure through notifyFailed.
 */
package com.talvetor.guahao.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.plat.guizhou.R;

import roboguice.util.RoboAsyncTask;

public abstract class DialogAsyncTask<E> extends RoboAsyncTask<E> {
    /**
     * Created once per task, with cancel passed to a DialogCancelListener that holds this task; a
     * tap outside the dialog does not cancel it.
     */
    private AlertDialog dialog;
    private boolean showProgress = true;
    private boolean showErrorToast = true;

    protected DialogAsyncTask(Activity activity) {
        super(activity);
        initDialog();
    }

    protected DialogAsyncTask(Activity activity, boolean showErrorToast) {
        super(activity);
        this.showErrorToast = showErrorToast;
        initDialog();
    }

    public DialogAsyncTask(Activity activity, boolean showProgress, boolean showErrorToast) {
        super(activity);

        initDialog();

        // Assigning the flags after initDialog does no harm, because initDialog reads neither of
        // them.
        this.showProgress = showProgress;
        this.showErrorToast = showErrorToast;
    }

    private void initDialog() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.setCanceledOnTouchOutside(false);
    }

    public Dialog getDialog() {
    	return this.dialog;
    }

    protected void setDialogMessage(String message){
    	dialog.setMessage(message);
    }

    @Override
    protected void onPreExecute() {
        if(showProgress) {
            try {
            	// Dismisses first so a dialog that is still showing is shown again; any exception
            	// from showing is swallowed.
            	if (dialog.isShowing()) {
        			dialog.dismiss();
        		}
            	dialog.show();
            } catch (Exception ex) {}

            // Set after show, once the dialog window exists, so the spinner layout becomes the
            // window's content.
            dialog.getWindow().setContentView(R.layout.spinner_progress_bar_dialog);
        }
    }

	@Override
	protected void onSuccess(E result) throws PackageManager.NameNotFoundException {
		if(showProgress){
			try {
				dialog.dismiss();
			} catch(Exception ex) {}
		}
	}


    @Override
    protected void onException(Exception e) {
        e.printStackTrace();

        if(showProgress) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
            }
        }

        if(showErrorToast){
	    	ToastUtil.showToast(getActivity(), ErrorMessages.getErrorMessage(e));
        }
    }

    /**
     * Casts the task's context, which every constructor here receives as an Activity.
     */
    public Activity getActivity(){
    	return (Activity)(getContext());
    }

    @Override
    protected void onInterrupted(final Exception e) {
        if(showProgress) {
            try {
                dialog.dismiss();
            } catch(Exception ex) {}
        }

        // Cleared so the onException reached through notifyFailed does not dismiss again; the
        // toast there still depends on showErrorToast.
        showProgress = false;
        notifyFailed();
    }

    /**
     * Sends an OperationFailedException through onException, so the same logging and toast rules
     * apply.
     */
    public void notifyFailed(){
        this.onException(new OperationFailedException(""));
    }
}
