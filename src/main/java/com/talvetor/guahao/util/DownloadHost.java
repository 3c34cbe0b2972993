/*
 * Each download runs on its own new thread. It copies the task's resolved address into a fresh
 * temp file in the context's cache directory, then posts either the file or the exception to the
 * main thread. There DownloadCallbackImpl, created with this host, gets it. Listener is the
 * host-side interface that reports a loaded length or a failure.
 */
package com.talvetor.guahao.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads files into the cache folder on a background thread and reports each result on the
 * main thread through DownloadCallbackImpl.
 */
public class DownloadHost {

    /**
     * Told the length of a loaded file, or that loading failed.
     */
    public interface Listener {
        void onLoaded(int duration);

        void onLoadFailed();
    }

    final Listener listener;
    private final Context context;
    private final DownloadCallback callback = new DownloadCallbackImpl(this);
    /**
     * Bound to the main looper, so every callback posted through it runs on the main thread,
     * whichever worker finished.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadHost(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each call starts a separate thread, so several downloads can run at once and their results
     * arrive in the order they finish.
     */
    public void download(final ProgressTask task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // createTempFile picks a unique name each time, so concurrent downloads never
                    // write to the same file.
                    final File file = File.createTempFile("download", null, context.getCacheDir());
                    // The key goes through ImageUrlUtil.getImageUrl, so a relative path is joined
                    // to ImageUrlUtil.server, while a full http or https address is used as it is.
                    InputStream in = new URL(ImageUrlUtil.getImageUrl(task.getKey())).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    // The file is posted only after both streams are closed, so the callback sees
                    // its complete content.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(task, file);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from creating the file, opening the address or copying is
                    // posted to onFailure on the main thread instead of the file.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(task, e);
                        }
                    });
                }
            }
        }).start();
    }
}
