/*
 * Base service that also holds a persistence session, with accessors and close synchronized on the
 * instance. close drops the persistence session reference, then the base close releases request,
 * response, application and context.
 */
package com.dorrano.framework.service;

import com.dorrano.framework.orm.session.PersistenceSession;
import com.dorrano.framework.orm.session.PersistenceSessionAware;

public abstract class AbstractPersistenceSessionAwareService extends
        AbstractService implements PersistenceSessionAwareService {

    protected PersistenceSession persistenceSession;

    @Override
    public synchronized PersistenceSession getPersistenceSession() {
        return this.persistenceSession;
    }

    @Override
    public synchronized PersistenceSessionAware setPersistenceSession(
            PersistenceSession persistenceSession) {
        this.persistenceSession = persistenceSession;
        return this;
    }

    @Override
    public synchronized void close() {
        // Only the reference is cleared here; the session object itself is left untouched by this
        // method.
        this.persistenceSession = null;
        super.close();
    }

}
