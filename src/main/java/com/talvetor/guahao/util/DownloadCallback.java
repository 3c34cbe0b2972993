/*
 * The two outcomes of a download: onProgress gets the finished file, and onFailure gets the
 * exception that stopped it.
 */
package com.talvetor.guahao.util;

import java.io.File;

/**
 * Told on the main thread when a download has finished or failed.
 */
public interface DownloadCallback {
    void onProgress(DownloadTask task, File file);

    void onFailure(DownloadTask task, Exception ex);
}
