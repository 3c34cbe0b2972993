/*
 * Debug log helper. String.valueOf turns a null message into the text null before Log.d.
 */
package com.talvetor.guahao.log;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
