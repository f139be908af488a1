/*
 * Contract for providers that tell which authentication objects or classes they handle and
 * authenticate them, in typed and untyped forms.
 */
package com.dorrano.framework.security;

public interface AuthenticationProvider {

	 boolean supports(Class<? extends Object> authentication);

	boolean supports(Authentication authentication);

	 Object authenticate(Object authentication)
			throws AuthenticationException, Exception;

	Authentication authenticate(Authentication authentication)
			throws AuthenticationException, Exception;

}
