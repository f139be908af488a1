/*
 * Contract for an object exposing credentials and details, either of which may throw.
 */
package com.dorrano.framework.security;

public interface Authentication {

	Object getCredentials() throws Exception;

	Object getDetails() throws Exception;

}
