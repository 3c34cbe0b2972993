/*
 * Wraps one push message's transfer type, which is fixed when the message is built and never
 * changes.
 */
package com.talvetor.guahao.dao;

/**
 * One push message and its transfer type (11 is a video invite).
 */
public class BaseMessage {
    private final int transferType;

    public BaseMessage(int transferType) {
        this.transferType = transferType;
    }

    public int getTransferType() {
        return transferType;
    }
}
