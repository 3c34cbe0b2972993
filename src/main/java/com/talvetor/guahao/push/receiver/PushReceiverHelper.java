/*
 * Keeps one receiver per application context and registers it once through start. On each
 * broadcast it builds a message, records a pending video invite, and then dispatches the message
 * to the registered handlers.
 */
package com.talvetor.guahao.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talvetor.guahao.dao.BaseMessage;

/**
 * Listens for the push broadcast (action PUSH_ACTION, int extra "transfer_type"), turns it into a
 * BaseMessage and hands it to MessageManager. A video invite (type 11) also sets
 * "video_invite_flag", which HomeActivity reads on its next start.
 */
public class PushReceiverHelper extends BroadcastReceiver {
    private static final String PUSH_ACTION = "com.talvetor.plat.guizhou.PUSH_MESSAGE";
    private static PushReceiverHelper instance;
    private final Context context;
    private boolean started = false;

    private PushReceiverHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * One instance per application.
     */
    public static PushReceiverHelper getInstance(Context context) {
        // A new application context gets a new instance whose started is false, so start registers
        // the receiver again there.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushReceiverHelper(context);
        }
        return instance;
    }

    /**
     * Registers the receiver; later calls do nothing.
     */
    public void start() {
        if (!started) {
            // Registered on the application context rather than on an activity, so it outlives any
            // one screen.
            context.registerReceiver(this, new IntentFilter(PUSH_ACTION));
            started = true;
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // A broadcast without transfer_type gives type 0.
        BaseMessage message = new BaseMessage(intent.getIntExtra("transfer_type", 0));
        if (message.getTransferType() == 11) {
            // commit writes synchronously, so the flag is already stored when the handlers receive
            // the message below.
            context.getSharedPreferences("com.talvetor.plat.guizhou.receiver", Context.MODE_PRIVATE).edit()
                    .putInt("video_invite_flag", 1).commit();
        }
        MessageManager.dispatch(message);
    }
}
