/*
 * Creates a new user, copies the request parameters onto it, hands it to setUser and replies with
 * the user's serialized form as a success.
 */
package com.dorrano.service.change;

import com.dorrano.framework.service.result.ServiceResult;
import com.dorrano.framework.service.result.SingleServiceResult;
import com.dorrano.service.action.AbstractAction;
import com.dorrano.service.user.User;

import java.util.Map;

/**
 * Creates a user from the action's params and stores it.
 */
public class CreateUser
    extends AbstractAction
{

    public ServiceResult execute()
        throws Exception
    {
        User user = new User();
        user.setAttrs( (Map) this.getRequest().getParameters() );
        this.setUser( user );
        // The reply shows the attributes just set; in the action test, for example, params with
        // level 1 give level 1.
        return SingleServiceResult.success( user.asResult() );
    }

}
