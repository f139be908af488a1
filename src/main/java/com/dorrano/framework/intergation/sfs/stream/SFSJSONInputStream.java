/*
 * Exposes an SFS parameter object as framework input whose raw data is that object's JSON text.
 * After close clears the reference, or when built with null, getRawData returns JSONNull's string
 * form. Both methods lock the instance, so a read and a close never interleave.
 */
package com.dorrano.framework.intergation.sfs.stream;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.dorrano.framework.context.stream.input.InputStream;

import java.io.IOException;
import java.io.Serializable;

import net.sf.json.JSONNull;

public class SFSJSONInputStream implements InputStream<Serializable> {
  protected ISFSObject parameters;

  public SFSJSONInputStream(ISFSObject parameters) {
    this.parameters = parameters;
  }

  @Override
  public synchronized String getRawData() throws IOException {
    if (parameters == null) {
      return JSONNull.getInstance().toString();
    }

    return parameters.toJson();
  }

  @Override
  public synchronized void close() {
    parameters = null;
  }
}
