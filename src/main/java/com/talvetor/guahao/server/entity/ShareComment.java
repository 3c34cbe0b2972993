/*
 * One comment as read-only data: the writer's user name, the comment text, the name of the label
 * it carries and its date as plain text.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

public class ShareComment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userName;
    private String content;
    private String labelName;
    private String date;

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getDate() {
        return date;
    }

}
