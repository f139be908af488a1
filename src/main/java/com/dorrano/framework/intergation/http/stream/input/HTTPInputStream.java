/*
 * Reads a request's JSON text and signature from two servlet parameters. It serves both as the
 * input stream and as the authentication, with the data as details and the signature as
 * credentials.
 */
package com.dorrano.framework.intergation.http.stream.input;

import com.dorrano.framework.context.stream.input.InputStream;
import com.dorrano.framework.security.Authentication;

import java.io.IOException;
import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * The request's JSON is parameter "data", its signature parameter "sig".
 */
public class HTTPInputStream implements InputStream<Serializable>, Authentication {

    public static final String DATA = "data";
    public static final String SIG = "sig";

    protected HttpServletRequest req;

    public HTTPInputStream(HttpServletRequest req) {
        this.req = req;
    }

    @Override
    public String getRawData() throws IOException {
        // Returns null when the parameter is absent, as getParameter does.
        return this.req.getParameter(DATA);
    }

    @Override
    public Object getCredentials() {
        // The credentials are the raw "sig" string, which OAuthAuthenticationProvider compares
        // with equals.
        return this.req.getParameter(SIG);
    }

    @Override
    public Object getDetails() {
        // The same "data" value as getRawData, so the signed text is exactly the text the request
        // parses.
        return this.req.getParameter(DATA);
    }

    /**
     * The container owns the servlet request.
     */
    @Override
    public void close() {
    }

}
