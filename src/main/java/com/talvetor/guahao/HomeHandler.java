/*
 * Handler bound to the main looper, so its queued work runs on the UI thread whichever thread
 * creates it.
 */
package com.talvetor.guahao;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * HomeActivity's main-thread handler. It holds the activity weakly so queued messages don't keep
 * a finished activity alive.
 */
class HomeHandler extends Handler {

    /**
     * Users read it with get(), which returns null once the activity has been collected.
     */
    final WeakReference<HomeActivity> activity;

    HomeHandler(HomeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<HomeActivity>(activity);
    }
}
