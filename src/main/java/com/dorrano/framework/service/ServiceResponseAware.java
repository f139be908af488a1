/*
 * Contract for holding a service response, with a setter returning the holder for chaining.
 */
package com.dorrano.framework.service;

public interface ServiceResponseAware {

	ServiceResponse getResponse();

	ServiceResponseAware setResponse(ServiceResponse response);

}
