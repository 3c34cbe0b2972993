/*
 * Checked exception whose message ErrorMessages.getErrorMessage returns unchanged as the text for
 * the user.
 */
package com.talvetor.guahao.server.exception;

/**
 * A call the server refused, or a check that failed; the message is shown to the user.
 */
public class OperationFailedException extends Exception {
    private static final long serialVersionUID = 1L;

    public OperationFailedException(String message) {
        super(message);
    }
}
