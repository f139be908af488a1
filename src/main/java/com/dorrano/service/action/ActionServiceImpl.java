/*
 * Service endpoint that builds a fresh ActionContext for each call. It fills the context from the
 * application singleton, this service's persistence session and request, and the statistics
 * manager held by the ServiceContext. It then runs the batch and closes the context before
 * returning the combined result.
 */
package com.dorrano.service.action;

import com.dorrano.framework.context.application.DorraNoApplication;
import com.dorrano.framework.service.AbstractPersistenceSessionAwareService;
import com.dorrano.framework.service.ServiceContext;
import com.dorrano.framework.service.annotation.Auth;
import com.dorrano.framework.service.annotation.Method;
import com.dorrano.framework.service.annotation.Protocol;
import com.dorrano.framework.service.result.ServiceResult;

public class ActionServiceImpl extends AbstractPersistenceSessionAwareService implements ActionService
{

    @Protocol( allow = { "ANY" }, deny = { "none" } )
    @Method( allow = { "ANY" }, deny = { "none" } )
    @Auth(type = "oauth")
    public ServiceResult doExecute() {
        ActionContext actionContext = new ActionContext();
        actionContext.setApplication( DorraNoApplication.getInstance() );
        actionContext.setPersistenceSession( this.getPersistenceSession() );
        actionContext.setServiceRequest( this.getRequest() );
        // getContext must return a ServiceContext here, or the cast throws.
        actionContext.setStatisticsManager(((ServiceContext)this.getContext()).getStatisticsManager());
        ServiceResult result = actionContext.execute();
        actionContext.close();
        return result;
    }

}
