/*
 * Abstract task that fixes the order of work: subclasses supply how one path is uploaded and what
 * to make of all the results, and call runs them in sequence.
 */
package com.talvetor.guahao.util;

import android.app.Activity;

import com.talvetor.guahao.server.entity.FileUploadResult;
import com.talvetor.guahao.server.exception.OperationFailedException;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads each file path in turn, showing the progress in the dialog's title, then hands the
 * upload results to afterUpload, whose result is the task's.
 */
public abstract class BaseListTask<E> extends DialogAsyncTask<E> {
    private final List<String> paths;
    private final UploadProgressHandler<E> progressHandler = new UploadProgressHandler<E>(this);

    protected BaseListTask(Activity activity, List<String> paths) {
        super(activity);
        this.paths = paths;
    }

    public abstract FileUploadResult uploadImage(String path) throws OperationFailedException, JSONException;

    public abstract E afterUpload(List<FileUploadResult> results) throws OperationFailedException, JSONException;

    @Override
    public E call() throws Exception {
        List<FileUploadResult> results = new ArrayList<FileUploadResult>();
        for (int i = 0; i < paths.size(); i++) {
            // Message 1 carries the 1-based file number and the total, so the second of three
            // files is sent as arg1 2 and arg2 3.
            progressHandler.obtainMessage(1, i + 1, paths.size()).sendToTarget();
            // Uploads run one after another, and the first exception leaves call at once, so
            // afterUpload never gets a partial list.
            results.add(uploadImage(paths.get(i)));
        }
        // Message 2 follows the last upload. It is sent even when paths is empty, and afterUpload
        // then gets an empty list.
        progressHandler.sendEmptyMessage(2);
        return afterUpload(results);
    }
}
