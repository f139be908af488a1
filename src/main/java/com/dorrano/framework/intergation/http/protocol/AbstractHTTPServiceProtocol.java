/*
 * Adapts one servlet request to both ServiceProtocol and Authentication. Subclasses supply the
 * request, and this class builds a read-only session view over its HttpSession.
 */
package com.dorrano.framework.intergation.http.protocol;

import com.dorrano.framework.context.session.Session;
import com.dorrano.framework.security.Authentication;
import com.dorrano.framework.service.protocol.ServiceProtocol;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A protocol over one servlet request, which is also its authentication.
 */
public abstract class AbstractHTTPServiceProtocol implements ServiceProtocol, Authentication {

    public abstract HttpServletRequest getServletRequest();

    /**
     * The HTTP session, if the request has one, read through its attributes.
     */
    @Override
    public Session<Serializable> getSession() {
        // Passing false keeps a session from being created just to check a parameter; the session
        // is taken once, when getSession is called.
        final HttpSession session = getServletRequest().getSession(false);
        return new Session<Serializable>() {

            @Override
            public boolean hasParameter(String name) {
                // With no session every name is absent, and an attribute whose value is null also
                // counts as absent.
                return session != null && session.getAttribute(name) != null;
            }
        };
    }

    /**
     * The container owns the servlet request and response.
     */
    @Override
    public void close() {
    }

}
