/*
 * Pairs a Thrift transport with a DBService client that talks binary protocol over it.
 */
package com.dorrano.framework.orm.persistence.adapter;

import com.dorrano.framework.orm.dataproxy.thrift.DBService;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TTransport;

/**
 * One pooled connection to the data proxy.
 */
public class DorraNoConn {
  /**
   * The client uses the transport given to the constructor, so the transport must be open before
   * any call.
   */
  public DBService.Client client;
  public TTransport transport;

  public DorraNoConn(TTransport transport) {
    this.transport = transport;
    this.client = new DBService.Client(new TBinaryProtocol(transport));
  }
}
