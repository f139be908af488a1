/*
 * Treats an object as authenticated when it is SessionAware and its session holds the parameter
 * security.oauth.authId. Objects of other types pass through unchanged. A supported object with no
 * session, or without that parameter, raises AuthenticationException. The typed authenticate
 * checks support and then delegates to the untyped one.
 */
package com.dorrano.framework.security;

import com.dorrano.framework.context.session.Session;
import com.dorrano.framework.context.session.SessionAware;

import java.io.Serializable;

/**
 * authenticate by session
 */
public class SessionAuthenticationProvider implements AuthenticationProvider {

	@Override
	public Authentication authenticate(Authentication authentication)
			throws AuthenticationException, Exception {
		// A null argument fails with NullPointerException inside supports.
		if (!this.supports(authentication)) {
			return authentication;
		}
		return (Authentication) this.authenticate((Object) authentication);
	}

	@Override
	public boolean supports(Authentication authentication) {
		return this.supports(authentication.getClass());
	}

	@Override
	public boolean supports(Class<? extends Object> authentication) {
		return SessionAware.class.isAssignableFrom(authentication);
	}

	@Override
	public Object authenticate(Object authentication)
			throws AuthenticationException, Exception {
		if (!this.supports(authentication.getClass())) {
			return authentication;
		}
		// The generic cast is unchecked; supports has already confirmed the object is
		// SessionAware.
		SessionAware<Serializable> sessionAware = (SessionAware<Serializable>) authentication;
		Session<Serializable> session = sessionAware.getSession();
		// A null session counts as unauthenticated.
		if (session != null
				&& session.hasParameter("security.oauth.authId")) {
			return authentication;
		}
		throw new AuthenticationException("the session is not authenticated");

	}
}
