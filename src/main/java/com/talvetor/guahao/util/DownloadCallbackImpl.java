/*
 * Passes download progress and failure from a ProgressTask to the owning host's listener and
 * mirrors them in the task's TextView.
 */
package com.talvetor.guahao.util;

import android.widget.TextView;

import com.talvetor.plat.guizhou.R;

import java.io.File;

class DownloadCallbackImpl implements DownloadCallback {
	final DownloadHost owner;

	DownloadCallbackImpl(DownloadHost owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(DownloadTask task, File file) {
		// Assumes every task passed in is a ProgressTask.
		TextView progress = ((ProgressTask) task).getTextView();
		int percent = ((ProgressTask) task).getDuration();
		// The listener receives every update, even when there is no view to show it.
		owner.listener.onLoaded(percent);
		// The text changes only while the view's tag still equals this task's key; a duration of
		// 12 shows as "12秒".
		if (progress != null && task.getKey().equals(progress.getTag())) {
			progress.setText(String.format("%d秒", percent));
		}
	}

	@Override
	public void onFailure(DownloadTask task, Exception ex) {

		TextView progress = ((ProgressTask) task).getTextView();
		owner.listener.onLoadFailed();
		// Applies the same tag check before the failure string replaces the text.
		if (progress != null && task.getKey().equals(progress.getTag())) {
			progress.setText(owner.getContext().getResources()
					.getString(R.string.consult_auto_file_load_failed));
		}
	}

}
