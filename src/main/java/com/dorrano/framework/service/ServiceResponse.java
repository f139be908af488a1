/*
 * Service response that writes its result through a result output stream given at construction.
 * output writes only when a result is set, and close closes the stream before the base response
 * cleanup. Output and close are synchronized on the instance.
 */
package com.dorrano.framework.service;

import com.dorrano.framework.context.response.AbstractResponse;
import com.dorrano.framework.context.stream.output.OutputStream;
import com.dorrano.framework.context.stream.output.ResultOutputStream;

import java.io.Serializable;

public class ServiceResponse extends AbstractResponse<Serializable> {

    protected ResultOutputStream<Serializable> outputStream;

    public ServiceResponse(ResultOutputStream<Serializable> outputStream) {
        this.outputStream = outputStream;
    }

    @Override
    public synchronized void output() throws Exception {
        // With no result set, nothing reaches the stream.
        if (result != null) this.outputStream.output(result);
    }

    @Override
    public synchronized void close() {
        this.outputStream.close();
        super.close();
    }

    @Override
    public OutputStream<Serializable> getOutputStream() {
        return this.outputStream;
    }

}
