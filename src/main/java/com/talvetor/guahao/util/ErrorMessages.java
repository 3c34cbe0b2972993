/*
 * Picks the user text by exception type, in order: the exception's own message for
 * OperationFailedException, a fixed network text for ApiStub.NetworkException, and a generic data
 * error text for anything else, null included.
 */
package com.talvetor.guahao.util;

import com.talvetor.guahao.server.api.ApiStub;
import com.talvetor.guahao.server.exception.OperationFailedException;

/**
 * The text shown for a failed call: the server's own message for a refusal.
 */
public class ErrorMessages {

    public static String getErrorMessage(Exception e) {
        if (e instanceof OperationFailedException) {
            return e.getMessage();
        }
        if (e instanceof ApiStub.NetworkException) {
            return "网络连接失败，请检查网络";
        }
        return "数据错误，请稍后再试";
    }
}
