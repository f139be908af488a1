/*
 * Named request parameters, plus close to release what the request reads from.
 */
package com.dorrano.framework.context.request;

import java.util.Map;

public interface Request<T> {

    Map<String, T> getParameters();

    Request<T> setParameters(Map<String, T> parameters);

    T getParameter(String name);

    boolean hasParameter(String name);

    void close();

}
