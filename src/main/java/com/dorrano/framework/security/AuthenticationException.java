/*
 * Checked exception signalling failed authentication, carrying only a message.
 */
package com.dorrano.framework.security;

public class AuthenticationException extends Exception {

	public AuthenticationException(String message) {
		super(message);
	}

}
