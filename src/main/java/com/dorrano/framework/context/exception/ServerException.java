/*
 * Checked exception carrying only a message.
 */
package com.dorrano.framework.context.exception;

public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }

}
