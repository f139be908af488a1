/*
 * Base service that also holds a user session, which ServiceContext sets when it sees
 * SessionAwareService. Accessors and close are synchronized on the instance.
 */
package com.dorrano.framework.service;

import com.dorrano.framework.context.session.Session;
import com.dorrano.framework.context.session.SessionAware;

import java.io.Serializable;

public abstract class AbstractSessionAwareService extends AbstractService
		implements SessionAwareService {

	protected Session<Serializable> session;

	@Override
	public synchronized Session<Serializable> getSession() {
		return this.session;
	}

	@Override
	public synchronized SessionAware<Serializable> setSession(
			Session<Serializable> session) {
		this.session = session;
		return this;
	}
	
	@Override
	public synchronized void close() {
		// Clears only the reference before the base close releases request and response.
		this.session = null;
		super.close();
	}

}
