/*
 * Contract for holding a service request, with a setter returning the holder for chaining.
 */
package com.dorrano.framework.service;

public interface ServiceRequestAware {

	ServiceRequest getRequest();

	ServiceRequestAware setRequest(ServiceRequest request);

}
