/*
 * Names a class-path file to send as the reply, along with the file name and content type to send
 * it under. Fallback paths are tried in the order they were added, and getResource resolves the
 * first one that exists. asResult reports only the file name and the path list, never the file's
 * content.
 */
package com.dorrano.framework.service.result;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A file from the class path, sent as the reply itself: the first of its paths that exists.
 */
public class ResourceFileResult implements ServiceResult {

    protected ArrayList<String> paths = new ArrayList<String>();
    protected String fileName;
    protected String contentType;

    public ResourceFileResult(String path) {
        this.paths.add(path);
    }

    public void addAlternative(String path) {
        this.paths.add(path);
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public URL getResource() {
        for (String path : this.paths) {
            // Class.getResource resolves a path without a leading slash relative to this class's
            // package, and a path with one from the class-path root.
            URL url = getClass().getResource(path);
            if (url != null) {
                return url;
            }
        }
        // Null when no path exists, so callers must check before reading.
        return null;
    }

    @Override
    public Serializable asResult() {
        HashMap<String, Serializable> map = new HashMap<String, Serializable>();
        map.put("fileName", this.fileName);
        // The list itself goes into the map, so a path added later also shows in this reply.
        map.put("paths", this.paths);
        return map;
    }

}
