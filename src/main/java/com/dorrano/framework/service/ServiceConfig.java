/*
 * Bean configuration for one service; SERVICE names the application parameter holding the map of
 * them.
 */
package com.dorrano.framework.service;

import com.dorrano.framework.bean.BeanConfig;

public class ServiceConfig extends BeanConfig {

    public static final String SERVICE = "service";

}
