/*
 * Gives one shared factory that loads a user by uid from the persistence session passed in.
 */
package com.dorrano.service.user;

import com.dorrano.framework.orm.session.PersistenceSession;

public class UserFactory
{

    private static final UserFactory INSTANCE = new UserFactory();

    public static UserFactory getInstance()
    {
        return INSTANCE;
    }

    /**
     * Null when no user has this uid.
     */
    public User get( PersistenceSession persistenceSession, String uid )
        throws Exception
    {
        // The uid is the key the user is stored under, so a miss gives null rather than an
        // exception.
        return persistenceSession.get( User.class, uid );
    }

}
