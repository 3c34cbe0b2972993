/*
 * Bundles what one voice download needs: the address returned as the key, the TextView to update
 * and the length in seconds to show there, all fixed at construction.
 */
package com.talvetor.guahao.util;

import android.widget.TextView;

/**
 * A voice file download whose text view shows its length in seconds once it is loaded.
 */
public class ProgressTask implements DownloadTask {
    private final String url;
    private final TextView textView;
    private final int duration;

    public ProgressTask(String url, TextView textView, int duration) {
        this.url = url;
        this.textView = textView;
        this.duration = duration;
    }

    @Override
    public String getKey() {
        return url;
    }

    public TextView getTextView() {
        return textView;
    }

    public int getDuration() {
        return duration;
    }
}
