/*
 * Holds a bean's id and class name as plain fields, with no checks: either one may be null.
 */
package com.dorrano.framework.bean;

/**
 * The id and class name of one configured bean.
 */
public class BeanConfig {

    protected String id;
    protected String className;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

}
