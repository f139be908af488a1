/*
 * A loader reads filePath inside load, so setFilePath must be called first; the servlet passes a
 * real path.
 */
package com.dorrano.framework.config;

/**
 * Loads one config file into the application.
 */
public abstract class AbstractConfigLoader {

    protected String filePath;

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public abstract void load() throws Exception;

}
