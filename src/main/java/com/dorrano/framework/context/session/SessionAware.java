/*
 * Implemented by objects that are given a session, with a chained setter.
 */
package com.dorrano.framework.context.session;

public interface SessionAware<T> {

    Session<T> getSession();

    SessionAware<T> setSession(Session<T> session);

}
