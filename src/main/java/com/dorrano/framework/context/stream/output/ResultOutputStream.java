/*
 * An output stream that writes a whole Result in one call.
 */
package com.dorrano.framework.context.stream.output;

import com.dorrano.framework.context.result.Result;

public interface ResultOutputStream<T> extends OutputStream<T> {

    void output(Result<T> result) throws Exception;

}
