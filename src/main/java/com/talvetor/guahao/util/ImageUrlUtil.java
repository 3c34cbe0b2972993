/*
 * Joins a relative path to server with one slash between, so "img/a.png" and "/img/a.png" both
 * give server + "/img/a.png". Null is returned unchanged.
 */
package com.talvetor.guahao.util;

/**
 * Turns a photo path the server gives into a full address on that server.
 */
public class ImageUrlUtil {
    public static String server;

    public static String getImageUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return server + (path.startsWith("/") ? "" : "/") + path;
    }
}
