/*
 * Checks, before a service method runs, the authentication that its @Auth annotation asks for.
 * Callers set the target service and the method through the chained setters, then call execute. A
 * failed check shows up only as an exception from the provider; the value that authenticate
 * returns is never used.
 */
package com.dorrano.framework.aop;

import com.dorrano.framework.intergation.http.protocol.AbstractHTTPServiceProtocol;
import com.dorrano.framework.security.AdminAuthenticationHTTPProtocal;
import com.dorrano.framework.security.AdminAuthenticationProvider;
import com.dorrano.framework.security.Authentication;
import com.dorrano.framework.security.OAuthAuthenticationProvider;
import com.dorrano.framework.service.Service;
import com.dorrano.framework.service.ServiceContext;
import com.dorrano.framework.service.annotation.Auth;

import java.lang.reflect.Method;

/**
 * Runs before a service method and checks the authentication its @Auth names; a method without
 * @Auth passes.
 */
public class AuthAspect {

    protected Service target;
    protected Method method;

    public AuthAspect setTarget(Service target) {
        this.target = target;
        return this;
    }

    public AuthAspect setMethod(Method method) {
        this.method = method;
        return this;
    }

    public void execute() throws Exception {
        Auth auth = this.method.getAnnotation(Auth.class);
        if (auth == null) {
            return;
        }
        // The target's context must be a ServiceContext, and the protocol comes from there; no
        // protocol is read for a method without @Auth.
        Object protocol = ((ServiceContext) this.target.getContext()).getServiceProtocol();
        if ("admin".equals(auth.type())) {
            // The admin check needs the raw servlet request, so this branch casts the protocol to
            // AbstractHTTPServiceProtocol and works only over the HTTP protocol.
            new AdminAuthenticationProvider().authenticate(new AdminAuthenticationHTTPProtocal(
                    ((AbstractHTTPServiceProtocol) protocol).getServletRequest()));
        } else if ("oauth".equals(auth.type())) {
            // The protocol itself is the Authentication: over HTTP its credentials are the "sig"
            // parameter and its details the "data" parameter.
            new OAuthAuthenticationProvider().authenticate((Authentication) protocol);
        }
    }

}
