/*
 * Checks signed request data for the authentication type held in authType.
 */
package com.dorrano.framework.security;

import com.dorrano.framework.context.application.DorraNoApplication;

import java.math.BigInteger;

/**
 * The credentials must be the lowercase hex HMAC-SHA1 of the details, keyed by the application
 * parameter "security.<authType>.secret".
 */
public class OAuthAuthenticationProvider implements AuthenticationProvider {

	/**
	 * Selects both the secret's parameter name and the error message, e.g.
	 * "security.oauth.secret".
	 */
	protected String authType = "oauth";

	@Override
	public boolean supports(Class<? extends Object> authentication) {
		// True for any class that implements Authentication.
		return Authentication.class.isAssignableFrom(authentication);
	}

	@Override
	public boolean supports(Authentication authentication) {
		return this.supports(authentication.getClass());
	}

	@Override
	public Object authenticate(Object authentication)
			throws AuthenticationException, Exception {
		// An argument that is not an Authentication throws ClassCastException here.
		return this.authenticate((Authentication) authentication);
	}

	@Override
	public Authentication authenticate(Authentication authentication)
			throws AuthenticationException, Exception {
		String secret = (String) DorraNoApplication.getInstance().getParameter(
				"security." + authType + ".secret");
		// signum 1 makes the bytes a positive number; %040x pads with zeros to 40 digits, so a
		// digest beginning 0x0a gives "0a…", not "a…".
		String expected = String.format("%040x", new BigInteger(1,
				SHA1.encode((String) authentication.getDetails(), secret)));
		// The credentials must equal the expected String exactly, so an uppercase hex signature
		// does not match.
		if (expected.equals(authentication.getCredentials())) {
			return authentication;
		}
		throw new AuthenticationException("the " + authType + " signature is not valid");
	}
}
