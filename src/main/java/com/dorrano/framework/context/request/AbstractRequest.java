/*
 * Keeps request parameters in a map, with every access synchronized on the request.
 */
package com.dorrano.framework.context.request;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractRequest<T> implements Request<T> {

    /**
     * Starts empty, so a request that never calls setParameters answers hasParameter with false
     * and getParameter with null.
     */
    protected Map<String, T> parameters = new HashMap<String, T>();

    @Override
    public synchronized Map<String, T> getParameters() {
        // Returns the live map, not a copy, so changes the caller makes to it show up in this
        // request.
        return this.parameters;
    }

    @Override
    public synchronized Request<T> setParameters(Map<String, T> parameters) {
        // Keeps the map it is given, so later changes the caller makes to that map show up here.
        this.parameters = parameters;
        return this;
    }

    @Override
    public synchronized T getParameter(String name) {
        return this.parameters.get(name);
    }

    @Override
    public synchronized boolean hasParameter(String name) {
        return this.parameters.containsKey(name);
    }

    /**
     * The parameters stay readable after close: ActionContext logs them once the action is closed.
     */
    @Override
    public void close() {
    }

}
