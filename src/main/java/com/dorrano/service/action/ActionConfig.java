/*
 * Holds an action's id and class name as ActionConfigLoader sets them.
 */
package com.dorrano.service.action;

import com.dorrano.framework.bean.BeanConfig;

public class ActionConfig
    extends BeanConfig
{

    public ActionConfig()
    {
        super();
    }

}
