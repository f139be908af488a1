/*
 * Checked exception carrying only a message.
 */
package com.dorrano.framework.context.exception;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

}
