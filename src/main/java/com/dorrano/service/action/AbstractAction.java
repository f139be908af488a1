/*
 * Base for actions. It keeps its own request and context, and forwards application, session,
 * persistence session and user access to the context, which it casts to ActionContext. So
 * setContext must be called with an ActionContext before any of those; ActionContext.execute does
 * this right after setRequest. Because one context is shared by every action in a batch, the
 * setters here change it for later actions too.
 */
package com.dorrano.service.action;

import com.dorrano.framework.context.Context;
import com.dorrano.framework.context.ContextAware;
import com.dorrano.framework.context.application.Application;
import com.dorrano.framework.context.request.Request;
import com.dorrano.framework.context.session.Session;
import com.dorrano.framework.orm.session.PersistenceSession;
import com.dorrano.service.user.User;
import com.dorrano.service.user.UserAware;

import java.io.Serializable;

public abstract class AbstractAction
    implements Action
{

    protected Request<Serializable> request;

    protected Context context;

    public synchronized Application<Serializable> getApplication()
    {
        return ((ActionContext)this.getContext()).getApplication();
    }

    public synchronized Context getContext()
    {
        return context;
    }

    public synchronized Request<Serializable> getRequest()
    {
        return request;
    }

    public synchronized Session<Serializable> getSession()
    {
        return ((ActionContext)this.getContext()).getSession();
    }

    public synchronized Action setApplication( Application<Serializable> application )
    {
        ((ActionContext)this.getContext()).setApplication( application );
        return this;
    }

    public synchronized PersistenceSession getPersistenceSession()
    {
        return ((ActionContext)this.getContext()).getPersistenceSession();
    }

    public synchronized ContextAware setContext( Context context )
    {
        this.context = context;
        return this;
    }

    public synchronized Action setRequest( Request<Serializable> request )
    {
        this.request = request;
        return this;
    }

    public synchronized Action setSession( Session<Serializable> session )
    {
        ((ActionContext)this.getContext()).setSession( session );
        return this;
    }

    public synchronized Action setPersistenceSession( PersistenceSession persistenceSession )
    {
        ((ActionContext)this.getContext()).setPersistenceSession( persistenceSession );
        return this;
    }

    /**
     * Looks the user up through the context, which throws ClientException when UserFactory finds
     * no user for the request's uid.
     */
    public synchronized User getUser()
        throws Exception
    {
        return ((ActionContext)this.getContext()).getUser();
    }

    /**
     * Stores the user in the context's persistence session rather than in this action.
     */
    public synchronized UserAware setUser( User user )
        throws Exception
    {
        ((ActionContext)this.getContext()).setUser( user );
        return this;
    }

    /**
     * Closes the request before dropping both references. After this, any method that goes through
     * the context fails because the context is null.
     */
    public synchronized void close()
    {
        if ( this.request != null )
            this.request.close();

        this.request = null;
        this.context = null;
    }

}
