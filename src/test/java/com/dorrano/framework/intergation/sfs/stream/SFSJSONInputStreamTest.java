/*
 * Checks that a ServiceRequest reads the service, method and params from an SFSJSONInputStream
 * whose text comes from a lambda. It also checks that closing the request leaves the stream's raw
 * data as the text null.
 */
package com.dorrano.framework.intergation.sfs.stream;

import static org.junit.Assert.assertEquals;

import com.dorrano.framework.service.ServiceRequest;

import org.junit.Test;

public class SFSJSONInputStreamTest {

  @Test
  public void feedsAServiceRequest() throws Exception {
    SFSJSONInputStream in = new SFSJSONInputStream(
        () -> "{\"service\":\"itemSpec\",\"method\":\"xml\",\"params\":{\"lang\":\"en\"}}");
    ServiceRequest request = new ServiceRequest(in);
    assertEquals("itemSpec", request.getService());
    assertEquals("xml", request.getMethod());
    assertEquals("en", request.getParameter("lang"));

    request.close();
    assertEquals("null", in.getRawData());
  }
}
