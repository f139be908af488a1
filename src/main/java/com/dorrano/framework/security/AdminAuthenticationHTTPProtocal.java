/*
 * Adapts an HTTP servlet request into a service protocol whose credentials and details come from
 * an HTTPInputStream built over the same request. The request itself is kept for
 * getServletRequest. getRequest and getResponse return null, and getName returns a fixed label.
 */
package com.dorrano.framework.security;

import com.dorrano.framework.intergation.http.protocol.AbstractHTTPServiceProtocol;
import com.dorrano.framework.intergation.http.stream.input.HTTPInputStream;
import com.dorrano.framework.service.ServiceRequest;
import com.dorrano.framework.service.ServiceResponse;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

public class AdminAuthenticationHTTPProtocal  extends AbstractHTTPServiceProtocol {

    protected HttpServletRequest req;
    protected Authentication auth;

    public AdminAuthenticationHTTPProtocal(HttpServletRequest req){
        this.req=req;
        // The stream is held as an Authentication, so getCredentials and getDetails simply
        // delegate to it and pass on whatever it throws.
        auth=new HTTPInputStream(req);
    }

    @Override
    public HttpServletRequest getServletRequest() {
        return req;
    }



    @Override
    public Object getCredentials() throws Exception {
        return auth.getCredentials();
    }

    @Override
    public Object getDetails() throws Exception {
        return auth.getDetails();
    }

    @Override
    public String getName() {
        return "AuthenticationHTTPProtocal";
    }

    @Override
    public ServiceRequest getRequest() throws IOException {
        return null;
    }

    @Override
    public ServiceResponse getResponse() {
        return null;
    }
}
