/*
 * Loads the request's user through getUser, sets the attributes named in the parameters, passes it
 * back to setUser and replies with the user's serialized form as a success.
 */
package com.dorrano.service.change;

import com.dorrano.framework.service.result.ServiceResult;
import com.dorrano.framework.service.result.SingleServiceResult;
import com.dorrano.service.action.AbstractAction;
import com.dorrano.service.user.User;

import java.util.Map;

/**
 * Sets the action's params on the request's user and stores it.
 */
public class UpdateUser
    extends AbstractAction
{

    public ServiceResult execute()
        throws Exception
    {
        User user = this.getUser();
        user.setAttrs( (Map) this.getRequest().getParameters() );
        this.setUser( user );
        return SingleServiceResult.success( user.asResult() );
    }

}
