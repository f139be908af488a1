/*
 * Lets code read and store its current user; setUser returns the same kind of object so calls can
 * chain.
 */
package com.dorrano.service.user;

public interface UserAware
{

    public User getUser()
        throws Exception;

    public UserAware setUser( User user )
        throws Exception;

}
