/*
 * Serves one servlet request and response. One HTTPInputStream backs both the parsed request and
 * the authentication's credentials and details, so the signature is checked against the same
 * "data" text that the request parses.
 */
package com.dorrano.framework.intergation.http.protocol;

import com.dorrano.framework.intergation.http.stream.input.HTTPInputStream;
import com.dorrano.framework.intergation.http.stream.output.HTTPOutputStream;
import com.dorrano.framework.service.ServiceRequest;
import com.dorrano.framework.service.ServiceResponse;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HTTPServiceProtocol extends AbstractHTTPServiceProtocol {

    protected HttpServletRequest req;
    protected HttpServletResponse resp;
    protected HTTPInputStream inputStream;

    public HTTPServiceProtocol(HttpServletRequest req, HttpServletResponse resp) {
        this.req = req;
        this.resp = resp;
        // The stream is created once and shared, so getRequest and the authentication getters read
        // the same parameters.
        this.inputStream = new HTTPInputStream(req);
    }

    @Override
    public HttpServletRequest getServletRequest() {
        return this.req;
    }

    @Override
    public Object getCredentials() throws Exception {
        return this.inputStream.getCredentials();
    }

    @Override
    public Object getDetails() throws Exception {
        return this.inputStream.getDetails();
    }

    @Override
    public String getName() {
        // A fixed name, the same for every instance.
        return "HTTPServiceProtocol";
    }

    @Override
    public ServiceRequest getRequest() throws IOException {
        // Builds and parses a new ServiceRequest on each call, so callers should keep the one they
        // get.
        return new ServiceRequest(this.inputStream);
    }

    @Override
    public ServiceResponse getResponse() {
        // Builds a new response and stream on each call, both over the same servlet response.
        return new ServiceResponse(new HTTPOutputStream(this.resp));
    }

}
