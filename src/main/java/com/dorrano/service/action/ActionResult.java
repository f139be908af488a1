/*
 * Wraps one action's ServiceResult so that it serializes as a map with a single result key. A null
 * result, left when an item has no name, becomes an empty map, so every input item still yields a
 * {result: ...} entry.
 */
package com.dorrano.service.action;

import com.dorrano.framework.service.result.ServiceResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ActionResult
    implements ServiceResult
{

    public static final String RESULT = "result";

    protected ServiceResult result;

    public synchronized ServiceResult getResult()
    {
        return result;
    }

    public synchronized ActionResult setResult( ServiceResult result )
    {
        this.result = result;
        return this;
    }

    public synchronized Serializable asResult()
    {
        Map<String, Serializable> resultMap = new HashMap<String, Serializable>();
        if ( this.result == null )
        {
            resultMap.put( RESULT, new HashMap<String, Serializable>() );
        }
        else
        {
            resultMap.put( RESULT, this.result.asResult() );
        }
        return (Serializable) resultMap;
    }
}
