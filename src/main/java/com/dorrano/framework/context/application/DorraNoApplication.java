/*
 * Holds process-wide named parameters in one eagerly created instance. The servlet's init copies
 * its context parameters into this instance, and the config loaders store their maps here.
 * SessionFactory reads the data proxy settings from it.
 */
package com.dorrano.framework.context.application;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one application of the process: the servlet's context parameters and the loaded configs.
 */
public class DorraNoApplication implements Application<Serializable> {

    private static final DorraNoApplication INSTANCE = new DorraNoApplication();

    /**
     * A ConcurrentHashMap rejects null keys and null values, so setParameter(name, null) throws
     * NullPointerException; a missing name reads back as null.
     */
    protected Map<String, Serializable> parameters = new ConcurrentHashMap<String, Serializable>();

    public static DorraNoApplication getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean hasParameter(String name) {
        return this.parameters.containsKey(name);
    }

    @Override
    public Serializable getParameter(String name) {
        return this.parameters.get(name);
    }

    @Override
    public void setParameter(String name, Serializable value) {
        this.parameters.put(name, value);
    }

}
