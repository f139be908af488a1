/*
 * Answers whether a named parameter is present.
 */
package com.dorrano.framework.context.session;

public interface Session<T> {

    boolean hasParameter(String name);

}
