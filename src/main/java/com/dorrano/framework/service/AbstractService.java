/*
 * Base service that stores the application, context, request and response given through fluent
 * setters returning this, and releases them in close. ServiceContext sets all four before it
 * invokes a service method by reflection, so subclasses can rely on them inside their do-prefixed
 * methods.
 */
package com.dorrano.framework.service;

import com.dorrano.framework.context.Context;
import com.dorrano.framework.context.ContextAware;
import com.dorrano.framework.context.application.Application;

import java.io.Serializable;

public abstract class AbstractService implements Service {

    protected Application<Serializable> application;
    protected ServiceRequest request;
    protected ServiceResponse response;
    protected Context context;

    @Override
    public Application<Serializable> getApplication() {
        return this.application;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public ServiceRequest getRequest() {
        return this.request;
    }

    @Override
    public Service setApplication(Application<Serializable> application) {
        this.application = application;
        return this;
    }

    /**
     * Returns ContextAware, as the interface declares, so a chain continuing after this call loses
     * the Service type.
     */
    @Override
    public ContextAware setContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public Service setRequest(ServiceRequest request) {
        this.request = request;
        return this;
    }

    @Override
    public ServiceResponse getResponse() {
        return response;
    }

    @Override
    public Service setResponse(ServiceResponse response) {
        this.response = response;
        return this;
    }

    @Override
    public void close() {
        this.application = null;
        this.context = null;
        // Request and response are closed only when set, so close also works on a service that
        // never received them; application and context are just dropped.
        if (this.request != null) {
            this.request.close();
        }
        this.request = null;
        if (this.response != null) {
            this.response.close();
        }
        this.response = null;

    }

}
