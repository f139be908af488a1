/*
 * Named parameters with values of type T, read and written by name.
 */
package com.dorrano.framework.context.application;

public interface Application<T> {

    boolean hasParameter(String name);

    T getParameter(String name);

    void setParameter(String name, T value);

}
