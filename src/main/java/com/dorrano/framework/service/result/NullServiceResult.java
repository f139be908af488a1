/*
 * Gives one shared instance whose serializable form is a new empty map on every call, so a caller
 * that changes it never affects later replies.
 */
package com.dorrano.framework.service.result;

import java.io.Serializable;
import java.util.HashMap;

public class NullServiceResult implements ServiceResult {

    private static final NullServiceResult INSTANCE = new NullServiceResult();

    public static NullServiceResult getInstance() {
        return INSTANCE;
    }

    @Override
    public Serializable asResult() {
        return new HashMap<String, Serializable>();
    }

}
