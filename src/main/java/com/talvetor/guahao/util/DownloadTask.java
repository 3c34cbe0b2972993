/*
 * DownloadHost resolves getKey through ImageUrlUtil before opening it.
 */
package com.talvetor.guahao.util;

/**
 * A file to download; its key is the file's address.
 */
public interface DownloadTask {
    String getKey();
}
