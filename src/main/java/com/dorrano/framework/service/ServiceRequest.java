/*
 * Parses the input stream's raw text as a JSONObject once, when the request is built. The "params"
 * object becomes the request parameters, and the getters read top-level fields from the parsed
 * data.
 */
package com.dorrano.framework.service;

import com.dorrano.framework.context.request.AbstractRequest;
import com.dorrano.framework.context.stream.input.InputStream;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * A request read from the raw JSON of an input stream: service, method, params and the caller's
 * ids.
 */
public class ServiceRequest extends AbstractRequest<Serializable> {

    protected InputStream<Serializable> inputStream;
    protected JSONObject data;

    public ServiceRequest(InputStream<Serializable> inputStream) throws IOException {
        this.inputStream = inputStream;
        this.data = JSONObject.fromObject(inputStream.getRawData());
        if (this.data.has("params")) {
            // json-lib's JSONObject is a Map, so it can replace the parameter map. Without
            // "params", the parameters stay the empty map from AbstractRequest.
            this.parameters = (Map<String, Serializable>) this.data.getJSONObject("params");
        }
    }

    protected String getString(String key) {
        // Checking has first makes a missing key return null instead of reaching getString.
        return this.data.has(key) ? this.data.getString(key) : null;
    }

    public String getService() {
        return getString("service");
    }

    public String getMethod() {
        return getString("method");
    }

    public String getUserUID() {
        // Reads the "userID" key.
        return getString("userID");
    }

    public String getPlatformUID() {
        return getString("platformUID");
    }

    public String getPlatformUserUID() {
        return getString("platformUserUID");
    }

    public boolean hasPlatformUID() {
        // Only checks that the key is present; getPlatformUID reads the value.
        return this.data.has("platformUID");
    }

    public boolean hasPlatformUserUID() {
        return this.data.has("platformUserUID");
    }

    @Override
    public synchronized void close() {
        // Closes the input stream given to the constructor; the parsed data and parameters stay
        // readable.
        this.inputStream.close();
    }

}
