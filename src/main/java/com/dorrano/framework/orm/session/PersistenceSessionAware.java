/*
 * Implemented by objects that are given a persistence session, with a chained setter.
 */
package com.dorrano.framework.orm.session;

public interface PersistenceSessionAware {

  PersistenceSession getPersistenceSession();

  PersistenceSessionAware setPersistenceSession(PersistenceSession persistenceSession);
}
