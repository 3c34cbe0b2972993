/*
 * Every call becomes a Message whose what code, 11 or 12, tells ToastHandler where to place the
 * text, so callers need not be on any particular thread.
 */
package com.talvetor.guahao.util;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows toasts from any thread through ToastHandler: show() near the top third of the screen,
 * showToast() in the centre.
 */
public class ToastUtil {
    static Toast toast;

    /**
     * The resource id is resolved with the caller's context before posting, so an unknown id
     * throws here and not in the handler.
     */
    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String text) {
        post(context, 11, text);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String text) {
        post(context, 12, text);
    }

    private static void post(Context context, int what, String text) {
        // Builds a new ToastHandler for each message and queues the text on it with sendToTarget.
        Message.obtain(new ToastHandler(context), what, text).sendToTarget();
    }
}
