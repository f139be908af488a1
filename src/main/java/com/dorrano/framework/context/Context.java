/*
 * Lifecycle of one unit of work: start runs it and close releases it.
 */
package com.dorrano.framework.context;

public interface Context {

    void start() throws Exception;

    void close();

}
