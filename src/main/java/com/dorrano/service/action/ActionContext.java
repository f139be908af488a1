/*
 * Runs a batch of actions described by one service request and gathers their results in order.
 * execute reads the request's data list and resolves each entry's name against the action map that
 * ActionConfigLoader stored in the application. It then creates the action class reflectively,
 * injects a fresh ActionRequest and this context, and runs it. The context carries the
 * application, session, persistence session and statistics manager that every action in the batch
 * shares through AbstractAction. A failure in one entry becomes that entry's result and does not
 * stop the rest.
 */
package com.dorrano.service.action;

import com.dorrano.framework.context.Context;
import com.dorrano.framework.context.application.Application;
import com.dorrano.framework.context.application.ApplicationAware;
import com.dorrano.framework.context.application.DorraNoApplication;
import com.dorrano.framework.context.exception.ClientException;
import com.dorrano.framework.context.request.Request;
import com.dorrano.framework.context.session.Session;
import com.dorrano.framework.context.session.SessionAware;
import com.dorrano.framework.orm.session.PersistenceSession;
import com.dorrano.framework.orm.session.PersistenceSessionAware;
import com.dorrano.framework.service.ServiceRequest;
import com.dorrano.framework.service.result.MultiServiceResult;
import com.dorrano.framework.service.result.ServiceResult;
import com.dorrano.framework.service.result.SingleServiceResult;
import com.dorrano.framework.util.statistics.StatisticsManager;
import com.dorrano.service.user.User;
import com.dorrano.service.user.UserAware;
import com.dorrano.service.user.UserFactory;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang.WordUtils;
import org.apache.log4j.Logger;

public class ActionContext
    implements Context, SessionAware<Serializable>, ApplicationAware<Serializable>, UserAware,
    PersistenceSessionAware
{

    public static final String DATA = "data";

    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String PARAMS = "params";

    public static final String CHANGES = "changes";

    public static final String INFO = "info";

    public static final String USERID = "userID";

    public static final String METHOD = "method";

    public static final String PACKAGE = "com.dorrano.service.change.";

    protected Application<Serializable> application;

    protected Session<Serializable> session;

    protected PersistenceSession persistenceSession;

    protected Request<Serializable> serviceRequest;

    protected StatisticsManager statisticsManager;

    /**
     * Synchronized, so calls on one context run one batch at a time.
     */
    public synchronized ServiceResult execute()
    {
        Map<String, Serializable> parameters = this.serviceRequest.getParameters();
        // A request without a data key fails as a whole with a client error, before any action
        // runs.
        if ( !parameters.containsKey( DATA ) )
            return SingleServiceResult.clientError( "invalid param data" );

        MultiServiceResult multiServiceResult = new MultiServiceResult();
        // The optional id is echoed into the combined result. Its text must parse as an integer,
        // since the parse runs outside the per-entry try block.
        if ( parameters.containsKey( ID ) )
            multiServiceResult.setId( Integer.valueOf( parameters.get( ID ).toString() ) );

        // data must be a list whose items are maps with a name and optional params, for example
        // [{name: buyItem, params: {...}}].
        List<?> data = (List<?>) parameters.get( DATA );
        if ( data == null )
            return SingleServiceResult.clientError( "invalid param data" );

        for ( Object o : data )
        {
            // One ActionResult per item keeps result positions aligned with the input; an item
            // with no name keeps a null result.
            ActionResult actionResult = new ActionResult();
            Map<?, ?> actionData = (Map<?, ?>) o;
            if ( actionData.containsKey( NAME ) )
            {
                try
                {
                    // Capitalized like the ids in ActionConfigLoader, so buyItem finds the BuyItem
                    // entry.
                    String actionName = WordUtils.capitalize( (String) actionData.get( NAME ) );
                    // Each of the three checks that follow reports the same not-defined error: no
                    // map loaded, an empty map, or no entry for this name.
                    if ( !DorraNoApplication.getInstance().hasParameter( ActionConfigLoader.ACTION ) )
                        throw new ClientException( "action name " + actionName + " not defined in action.xml" );

                    Map<String, ActionConfig> actionConfigMap =
                        (Map<String, ActionConfig>) DorraNoApplication.getInstance().getParameter(
                            ActionConfigLoader.ACTION );
                    if ( actionConfigMap == null || actionConfigMap.isEmpty() )
                        throw new ClientException( "action name " + actionName + " not defined in action.xml" );

                    ActionConfig actionConfig = actionConfigMap.get( actionName );
                    if ( actionConfig == null )
                        throw new ClientException( "action name " + actionName + " not defined in action.xml" );

                    Class<Action> actionClass = (Class<Action>) Class.forName( actionConfig.getClassName() );
                    ActionRequest actionRequest = new ActionRequest();
                    if ( actionData.containsKey( PARAMS ) )
                        actionRequest.setParameters( (Map<String, Serializable>) actionData.get( PARAMS ) );

                    // setContext must come before setSession, because AbstractAction.setSession
                    // writes through the context.
                    Action action = actionClass.newInstance();
                    action.setRequest( actionRequest );
                    action.setContext( this );
                    action.setSession( this.getSession() );
                    actionResult.setResult( action.execute() );
                    action.close();

                    ServiceRequest request = (ServiceRequest) this.serviceRequest;
                    // Only successful actions are logged, and only when the request carries both
                    // platform and user uids. The level uses the raw name as sent, not the
                    // capitalized one, and the content is the action params as JSON.
                    if (request.hasPlatformUID() && request.hasPlatformUserUID()) {
                        this.getStatisticsManager().addLog( request.getPlatformUID(), request.getUserUID(), "action",
                            "user.action." + actionData.get( NAME ), JSONObject.fromObject( actionRequest.getParameters() )
                            .toString() );
                    }
                }
                catch ( Exception e )
                {
                    // Any exception, including the ClientException for an unknown name or one
                    // thrown by the action, becomes this item's error result; the loop then moves
                    // on to the next item.
                    actionResult.setResult( SingleServiceResult.fromException( e ) );
                    Logger.getLogger( this.getClass() ).error( e.getMessage(), e );
                }
            }

            multiServiceResult.addResult( actionResult );
        }
        return multiServiceResult;
    }

    public synchronized Application<Serializable> getApplication()
    {
        return this.application;
    }

    public synchronized Request<Serializable> getServiceRequest()
    {
        return this.serviceRequest;
    }

    public synchronized Session<Serializable> getSession()
    {
        return this.session;
    }

    public synchronized ActionContext setApplication( Application<Serializable> application )
    {
        this.application = application;
        return this;
    }

    public synchronized void setServiceRequest( Request<Serializable> request )
    {
        this.serviceRequest = request;
    }

    public synchronized ActionContext setSession( Session<Serializable> session )
    {
        this.session = session;
        return this;
    }

    public synchronized void start()
    {
    }

    public synchronized User getUser()
        throws Exception
    {
        // The uid comes from the service request, so that request must be a ServiceRequest.
        String uid = ((ServiceRequest) this.serviceRequest).getUserUID();
        User user = UserFactory.getInstance().get( this.getPersistenceSession(), uid );
        if ( user == null )
            throw new ClientException( "user uid " + uid + " not exists" );
        else
            return user;
    }

    public synchronized UserAware setUser( User user )
        throws Exception
    {
        // Putting the user in the persistence session records it there; this context keeps no user
        // of its own.
        this.getPersistenceSession().put( user );
        return this;
    }

    public void close()
    {
        this.application = null;
        this.session = null;
        this.serviceRequest  = null;
    }

    public PersistenceSession getPersistenceSession()
    {
        return this.persistenceSession;
    }

    public PersistenceSessionAware setPersistenceSession( PersistenceSession persistenceSession )
    {
        this.persistenceSession = persistenceSession;
        return this;
    }

    public synchronized StatisticsManager getStatisticsManager() {
        return statisticsManager;
    }

    public synchronized void setStatisticsManager(StatisticsManager statisticsManager) {
        this.statisticsManager = statisticsManager;
    }
}
