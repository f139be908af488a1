/*
 * Wraps a value that an output stream writes, such as the JSON body.
 */
package com.dorrano.framework.context.result;

public interface Result<T> {

    T asResult();

}
