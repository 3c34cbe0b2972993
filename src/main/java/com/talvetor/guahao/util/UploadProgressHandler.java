/*
 * Turns upload-progress messages into title updates on a BaseListTask's dialog and holds the task
 * only weakly.
 */
package com.talvetor.guahao.util;

import android.os.Handler;

import com.talvetor.plat.guizhou.R;

import java.lang.ref.WeakReference;

class UploadProgressHandler<E> extends Handler {

	/**
	 * Weak, so a pending message does not keep a finished task alive; once the task is collected,
	 * messages are dropped.
	 */
	private final WeakReference<BaseListTask<E>> taskRef;

	public UploadProgressHandler(BaseListTask<E> task) {
		taskRef = new WeakReference<BaseListTask<E>>(task);
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		BaseListTask<E> task = taskRef.get();

		if (task != null) {
			switch (msg.what) {
			case 1:
				// A what of 1 formats upload_progress with arg1 and arg2, for example 3 and 10;
				// this case and the next skip a null dialog.
				if (task.getDialog() != null)
					task.getDialog().setTitle(
							task.getActivity().getString(R.string.upload_progress,
									msg.arg1, msg.arg2));
				break;
			case 2:
				// A what of 2 sets the completed title.
				if (task.getDialog() != null)
					task.getDialog().setTitle(
							task.getActivity().getString(R.string.upload_file_completed));
				break;
			default:
				// Unknown codes go to Handler's default handling.
				super.handleMessage(msg);
			}
		}
	}
}
