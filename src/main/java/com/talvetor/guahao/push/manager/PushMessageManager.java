/*
 * Keeps one lazily made instance per process. getInstance is synchronized so two threads cannot
 * both create it, and only the first caller's application context is kept.
 */
package com.talvetor.guahao.push.manager;

import android.content.Context;

/**
 * The app's one push message manager, bound to the application context.
 */
public class PushMessageManager {
    private static PushMessageManager instance;
    private final Context context;

    private PushMessageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushMessageManager(context);
        }
        return instance;
    }
}
