/*
 * Parameter holder for one action, filled from an item's params by ActionContext.
 */
package com.dorrano.service.action;

import com.dorrano.framework.context.request.AbstractRequest;

import java.io.Serializable;

public class ActionRequest
    extends AbstractRequest<Serializable>
{

    public ActionRequest()
    {
        super();
    }

}
