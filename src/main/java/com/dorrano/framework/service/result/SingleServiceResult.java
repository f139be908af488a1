/*
 * Builds one reply as a two-entry map: a status string, plus either the result or a message. The
 * three factories choose which pair is used. fromException picks client or server status from the
 * error's type, so callers report failures without choosing a status themselves.
 */
package com.dorrano.framework.service.result;

import com.dorrano.framework.context.exception.ClientException;
import com.dorrano.framework.security.AuthenticationException;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * One result: {"status": "success", "result": ...}, or "clientError" / "serverError" with a
 * "message".
 */
public class SingleServiceResult implements ServiceResult {

    public static final String SUCCESS = "success";
    public static final String CLIENT_ERROR = "clientError";
    public static final String SERVER_ERROR = "serverError";

    protected HashMap<String, Serializable> map = new HashMap<String, Serializable>();

    /**
     * Protected, so only the factories and subclasses choose the status and key pair.
     */
    protected SingleServiceResult(String status, String key, Serializable value) {
        this.map.put("status", status);
        this.map.put(key, value);
    }

    public static SingleServiceResult success(Serializable result) {
        return new SingleServiceResult(SUCCESS, "result", result);
    }

    public static SingleServiceResult clientError(String message) {
        return new SingleServiceResult(CLIENT_ERROR, "message", message);
    }

    public static SingleServiceResult serverError(String message) {
        return new SingleServiceResult(SERVER_ERROR, "message", message);
    }

    /**
     * A reflective call is reported by its cause.
     */
    public static SingleServiceResult fromException(Throwable e) {
        // Recursion unwraps nested reflective wrappers. For example, an InvocationTargetException
        // around a ClientException ends as clientError with the inner message. A wrapper without a
        // cause falls through to serverError with its own message.
        if (e instanceof InvocationTargetException && e.getCause() != null) {
            return fromException(e.getCause());
        }
        if (e instanceof ClientException || e instanceof AuthenticationException) {
            return clientError(e.getMessage());
        }
        // Any other type, including runtime errors, becomes serverError; a null message is stored
        // as null.
        return serverError(e.getMessage());
    }

    @Override
    public Serializable asResult() {
        // Returns the live map, not a copy.
        return this.map;
    }

}
