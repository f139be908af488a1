/*
 * Implemented by objects that are given an application, with a chained setter.
 */
package com.dorrano.framework.context.application;

public interface ApplicationAware<T> {

    Application<T> getApplication();

    ApplicationAware<T> setApplication(Application<T> application);

}
