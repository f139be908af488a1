/*
 * Marker combining Service with persistence session injection, checked by ServiceContext with
 * instanceof.
 */
package com.dorrano.framework.service;

import com.dorrano.framework.orm.session.PersistenceSessionAware;

public interface PersistenceSessionAwareService extends PersistenceSessionAware,
		Service {

}
