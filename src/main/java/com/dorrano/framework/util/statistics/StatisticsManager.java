/*
 * Batches statistics entries in a LogContainer and ships them as one JSON string through a Thrift
 * LogService client. The constructor reads the data_proxy.host parameter once; without it, sendLog
 * returns false every time and entries keep piling up. Each addLog or addServiceLog call also
 * overwrites the container's publish and user ids. sendLog lazily opens a framed, binary-protocol
 * connection to the configured host on port 9091. On success it swaps in an empty container, so
 * each entry is sent once.
 */
package com.dorrano.framework.util.statistics;

import com.dorrano.framework.context.application.DorraNoApplication;
import com.dorrano.framework.orm.dataproxy.thrift.LogService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.apache.thrift.transport.layered.TFramedTransport;

public class StatisticsManager
{
    private static Logger logger = Logger.getLogger( StatisticsManager.class );
    private LogContainer log;
    private LogService.Client client;
    private boolean thriftInitialed = false;
    /**
     * Replaced by data_proxy.host when configured; the port is never read from configuration.
     */
    private String host = "localhost";
    private int port = 9091;
    /**
     * Set only by initDataProxyConfig, and sendLog returns false while it is false.
     */
    private boolean hasConfig = false;

    public StatisticsManager() throws RuntimeException
    {
        this.log = new LogContainer();

        initDataProxyConfig();
    }

    public void addLog( String publishUID, String userID, String type, String level, String content )
    {
        this.log.setPublishID( publishUID );
        this.log.setUID( userID );

        // Wraps the single level as a one-item event list for LogContainer.count, which then pads
        // it to five slots.
        List<String> levels = new ArrayList<String>();
        levels.add( level );
        this.log.count( type, levels, content );
    }

    public void addLog( String publishUID, String userID, String type, List<String> levels, String content )
    {
        this.log.setPublishID( publishUID );
        this.log.setUID( userID );
        this.log.count( type, levels, content );
    }

    public void addServiceLog( String publishUID, String userID, String service, Map<String, Serializable> map )
    {
        this.log.setPublishID( publishUID );
        this.log.setUID( userID );
        this.log.service( service, map );
    }

    public boolean sendLog()
    {
        if ( !this.hasConfig )
            return false;

        // Empty when no entry has set a publish id, for example right after a successful send
        // replaced the container.
        String logString = this.log.getLog();
        if ( logString == null || logString.isEmpty() )
            return false;

        // The connection opens on the first send and again after a failed one. A failure is logged
        // and leaves thriftInitialed false, so the next send tries again.
        if (!thriftInitialed)
        {
            try
            {
                initDataProxyConnect();
            } catch (RuntimeException e)
            {
                logger.error( e.getMessage() );
            }
        }

        if ( !this.thriftInitialed )
        {
            return false;
        }

        try
        {
            this.client.log( logString );
            // A fresh container drops the sent entries and resets both ids to empty strings.
            this.log = new LogContainer();
            return true;
        } catch (TException e)
        {
            logger.error( "send log error: " + e.getMessage() );
            // Closing the transport and clearing the flag make the next send reconnect. The unsent
            // container is kept, so its entries go out again along with whatever is added
            // meanwhile.
            this.client.getOutputProtocol().getTransport().close();
            this.thriftInitialed = false;
            return false;
        }
    }

    private void initDataProxyConfig() throws RuntimeException
    {
        DorraNoApplication app = DorraNoApplication.getInstance();
        if(app.hasParameter("data_proxy.host"))
        {
            this.hasConfig = true;
            this.host = (String)app.getParameter("data_proxy.host");
        }
    }

    private void initDataProxyConnect() throws RuntimeException
    {
        // The client is built before the transport opens. If opening fails, the thrown exception
        // is caught in sendLog and thriftInitialed stays false.
        TTransport trans = getTTransport( this.host, this.port);
        this.client = getLogServiceClient( trans );
        if (!openTransport( trans ))
            throw new RuntimeException( "init dataproxy connection error" );
        this.thriftInitialed = true;
    }

    private boolean openTransport( TTransport trans )
    {
        try
        {
            trans.open();
            return true;
        } catch (TTransportException e)
        {
            logger.error( "open transport error: " + e.getMessage() );
            return false;
        }
    }

    private TTransport getTTransport( String host, int port )
    {
        try
        {
            TTransport trans = new TSocket( host, port );
            trans = new TFramedTransport( trans );
            return trans;
        } catch (TTransportException e)
        {
            // Thrift transport construction can throw the checked TTransportException; rethrowing
            // it unchecked lets sendLog's RuntimeException handler log it.
            throw new RuntimeException( e.getMessage(), e );
        }
    }

    private LogService.Client getLogServiceClient( TTransport trans )
    {
        TProtocol protocol = new TBinaryProtocol( trans );
        return new LogService.Client(protocol);
    }

}
