/*
 * A Serializable result with a code and a message that are read through getters; this class never
 * sets them itself.
 */
package com.talvetor.guahao.doctor;

import java.io.Serializable;

public class ApplyResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
