package com.talvetor.guahao.push.receiver;

import com.talvetor.guahao.dao.BaseMessage;

/**
 * A screen that takes push messages while it is registered with MessageManager.
 */
public interface MessageHandler {
    /**
     * Returns true when this handler acted on the message.
     */
    boolean doHandlerMessage(BaseMessage message);
}
