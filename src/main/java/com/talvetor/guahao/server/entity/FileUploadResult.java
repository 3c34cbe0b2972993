/*
 * Holds the address one upload returned. fill sets it and returns the same object, so creating and
 * filling fit in one expression.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

/**
 * The URL of one uploaded file.
 */
public class FileUploadResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;

    public FileUploadResult fill(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }
}
