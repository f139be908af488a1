/*
 * HTTPServiceProtocol implements it over one servlet request and response, and AuthAspect gets the
 * protocol back from the ServiceContext. Over HTTP, every getRequest and getResponse call builds a
 * new object.
 */
package com.dorrano.framework.service.protocol;

import com.dorrano.framework.context.session.Session;
import com.dorrano.framework.service.ServiceRequest;
import com.dorrano.framework.service.ServiceResponse;

import java.io.IOException;
import java.io.Serializable;

/**
 * What a transport gives ServiceContext: the request, a response to write to, and the session.
 */
public interface ServiceProtocol {

    ServiceRequest getRequest() throws IOException;

    ServiceResponse getResponse();

    Session<Serializable> getSession();

    /**
     * Over HTTP this is the fixed string "HTTPServiceProtocol".
     */
    String getName();

    void close();

}
