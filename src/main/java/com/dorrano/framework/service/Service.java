/*
 * Contract for a dispatchable service that receives context, request, response and application and
 * releases them in close.
 */
package com.dorrano.framework.service;

import com.dorrano.framework.context.ContextAware;
import com.dorrano.framework.context.application.ApplicationAware;

import java.io.Serializable;

public interface Service extends ContextAware, ServiceRequestAware,
		ApplicationAware<Serializable>, ServiceResponseAware {

    void close();

}
