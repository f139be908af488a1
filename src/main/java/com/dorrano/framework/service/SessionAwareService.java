/*
 * Marker combining Service with user session injection, checked by ServiceContext with instanceof.
 */
package com.dorrano.framework.service;

import com.dorrano.framework.context.session.SessionAware;

import java.io.Serializable;

public interface SessionAwareService extends SessionAware<Serializable>,
		Service {

}
