/*
 * Implemented by objects that are given a request, with a chained setter.
 */
package com.dorrano.framework.context.request;

public interface RequestAware<T> {

    Request<T> getRequest();

    RequestAware<T> setRequest(Request<T> request);

}
