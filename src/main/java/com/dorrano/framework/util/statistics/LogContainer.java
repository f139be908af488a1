/*
 * Collects statistics entries in memory and turns them into one JSON string. count and avg add an
 * entry tagged with their own function name, and service adds one tagged with the given API name.
 * Each entry also carries its data and a millisecond timestamp. getLog wraps all entries with the
 * publish id and user id, which are single values for the whole container, so the last ones set
 * apply to every entry it returns.
 */
package com.dorrano.framework.util.statistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.json.JSONObject;

public class LogContainer
{
    private String uid;
    private String publishid;
    /**
     * CopyOnWriteArrayList lets entries be added while getLog's serialization iterates the list,
     * without a ConcurrentModificationException.
     */
    private List<HashMap<String, Object>> stats;

    public LogContainer(String uid, String publishid)
    {
        this.uid = uid;
        this.publishid = publishid;
        this.stats = new CopyOnWriteArrayList<HashMap<String, Object>>();
    }

    /**
     * Empty ids make getLog return an empty string until setPublishID is given a non-empty value.
     */
    public LogContainer()
    {
        this.uid = "";
        this.publishid = "";
        this.stats = new CopyOnWriteArrayList<HashMap<String, Object>>();
    }

    public void setUID( String _uid )
    {
        this.uid = _uid;
    }

    public void setPublishID( String _pid )
    {
        this.publishid = _pid;
    }

    public void count( String _event_type, List<String> _event, String _amount )
    {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put( "function", "count" );

        List<String> data = new ArrayList<String>();
        data.add( _event_type );
        data.addAll( _event );
        // Pads the event slots to five with nulls so the amount lands at index 6. For example,
        // event [a, b] gives [type, a, b, null, null, null, amount]. Six or more events get no
        // padding and push the amount further back.
        if ( _event.size() < 5 )
        {
            data.addAll( Arrays.asList( new String[5-_event.size()] ) );
        }
        data.add( _amount );
        result.put( "data", data );
        result.put( "timestamp", new Date().getTime() );

        this.stats.add( result );
    }

    public void avg( String _event_type, List<String> _event, String _value )
    {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put( "function", "avg" );

        List<String> data = new ArrayList<String>();
        data.add( _event_type );
        data.addAll( _event );
        if ( _event.size() < 5 )
        {
            data.addAll( Arrays.asList( new String[5-_event.size()] ) );
        }
        data.add( _value );
        result.put( "data", data );
        result.put( "timestamp", new Date().getTime() );

        this.stats.add( result );
    }

    public void service( String _api, Map<String, Serializable> _data )
    {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put( "function", _api );
        result.put( "data", _data );
        result.put( "timestamp", new Date().getTime() );
        this.stats.add( result );
    }

    public String getLog()
    {
        // An empty publish id yields an empty string, which StatisticsManager.sendLog treats as
        // nothing to send.
        if ( this.publishid.isEmpty() )
            return "";

        HashMap<String, String> idMap = new HashMap<String, String>();
        idMap.put( "appid", this.publishid );
        idMap.put( "sns_id", this.uid );

        HashMap<String, Object> log = new HashMap<String, Object>();
        log.put( "signedParams", idMap );
        log.put( "stats", this.stats );
        return JSONObject.fromObject( log ).toString();
    }
}
