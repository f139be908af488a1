/*
 * A subclass writes the held result in output; setResult and close share the response's lock.
 */
package com.dorrano.framework.context.response;

import com.dorrano.framework.context.result.Result;
import com.dorrano.framework.context.stream.output.OutputStream;

/**
 * Holds the result until output() writes it to the output stream.
 */
public abstract class AbstractResponse<T> {

    protected Result<T> result;

    public synchronized void setResult(Result<T> result) {
        this.result = result;
    }

    public abstract void output() throws Exception;

    public abstract OutputStream<T> getOutputStream();

    public synchronized void close() {
        // Drops the reference to the result, so the result is no longer held once the response is
        // closed.
        this.result = null;
    }

}
