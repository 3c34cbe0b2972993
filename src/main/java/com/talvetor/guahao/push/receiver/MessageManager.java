/*
 * Holds the list of handlers that screens add and remove, and receives each push message from
 * PushReceiverHelper through the package-private dispatch. getInstance swaps in a fresh, empty
 * manager whenever the application context differs from the one held.
 */
package com.talvetor.guahao.push.receiver;

import android.content.Context;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.server.api.ApiStub;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered message handlers, one list for the application; every push message goes to each
 * of them in the order they registered. Called on the main thread only.
 */
public class MessageManager {
    private static MessageManager instance;
    private final Context application;
    private final List<MessageHandler> handlers = new ArrayList<MessageHandler>();

    private MessageManager(Context application) {
        this.application = application;
    }

    /**
     * One instance per application: a new application starts with no handlers. The stub is not
     * needed to hand messages on.
     */
    public static MessageManager getInstance(Context context, ApiStub stub) {
        Context application = context.getApplicationContext();
        // The contexts are compared by identity, so only a different application object replaces
        // the list.
        if (instance == null || instance.application != application) {
            instance = new MessageManager(application);
        }
        return instance;
    }

    public void register(MessageHandler handler) {
        // Duplicates are ignored, so a handler registered twice still gets each message once.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(MessageHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Before the first getInstance no handler can be registered, so the message is dropped.
     */
    static void dispatch(BaseMessage message) {
        if (instance == null) {
            return;
        }
        // A copy, so a handler may unregister while the message goes round.
        for (MessageHandler handler : new ArrayList<MessageHandler>(instance.handlers)) {
            // The return value is ignored: every handler sees the message, even after an earlier
            // one has acted on it.
            handler.doHandlerMessage(message);
        }
    }
}
