package com.talvetor.guahao.dao;

/**
 * One push message: its transfer type (11 is a video invite) and the text it carries.
 */
public class BaseMessage {
    private final int transferType;
    private final String content;

    public BaseMessage(int transferType, String content) {
        this.transferType = transferType;
        this.content = content;
    }

    public int getTransferType() {
        return transferType;
    }

    public String getContent() {
        return content;
    }
}
