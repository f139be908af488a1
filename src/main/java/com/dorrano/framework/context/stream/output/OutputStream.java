/*
 * Base type for streams that results are written to.
 */
package com.dorrano.framework.context.stream.output;

public interface OutputStream<T> {

    void close();

}
