/*
 * Collects a batch's results in the order they were added. On asResult, each result becomes its
 * own serializable form, and the list goes with the batch id into a new map. Because every method
 * holds the same lock, adding a result, setting the id and converting never interleave.
 */
package com.dorrano.framework.service.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The results of a batch in input order: {"id": ..., "results": [...]}.
 */
public class MultiServiceResult implements ServiceResult {

    protected Integer id;
    protected List<ServiceResult> results = new ArrayList<ServiceResult>();

    public synchronized void setId(Integer id) {
        this.id = id;
    }

    public synchronized void addResult(ServiceResult result) {
        this.results.add(result);
    }

    @Override
    public synchronized Serializable asResult() {
        ArrayList<Serializable> list = new ArrayList<Serializable>();
        for (ServiceResult result : this.results) {
            list.add(result.asResult());
        }
        HashMap<String, Serializable> map = new HashMap<String, Serializable>();
        // An id that was never set stays in the map as a null value.
        map.put("id", this.id);
        map.put("results", list);
        return map;
    }

}
