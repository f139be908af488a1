/*
 * Single entry point that runs an action batch and returns its result.
 */
package com.dorrano.service.action;

import com.dorrano.framework.service.result.ServiceResult;

public interface ActionService
{

    public ServiceResult doExecute();

}
