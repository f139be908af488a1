/*
 * Pool factory for data proxy connections. commons-pool calls makeObject to create a connection,
 * validateObject to test one, and destroyObject to close one.
 */
package com.dorrano.framework.orm.persistence.adapter;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.layered.TFramedTransport;

/**
 * Opens framed binary Thrift connections to the data proxy for the pool.
 */
public class DorraNoConnPoolFactory extends BasePoolableObjectFactory {
  private String host;
  private int port;

  public DorraNoConnPoolFactory(String host, int port) {
    this.host = host;
    this.port = port;
  }

  @Override
  public Object makeObject() throws Exception {
    // Framed transport over a plain socket; the data proxy server must use framing as well.
    TTransport transport = new TFramedTransport(new TSocket(host, port));
    // Opens the socket here, so a host that cannot be reached fails makeObject and the pool gets
    // no object.
    transport.open();
    return new DorraNoConn(transport);
  }

  @Override
  public boolean validateObject(Object obj) {
    // Only checks that the transport is open; no call is made to the proxy.
    return ((DorraNoConn) obj).transport.isOpen();
  }

  @Override
  public void destroyObject(Object obj) {
    ((DorraNoConn) obj).transport.close();
  }
}
