/*
 * Opens a new PersistenceSession over one shared store. The store is created once, from the data
 * proxy parameters, and later sessions reuse it.
 */
package com.dorrano.framework.orm.session;

import com.dorrano.framework.context.application.DorraNoApplication;
import com.dorrano.framework.orm.persistence.adapter.DorraNoStoreImpl;
import com.dorrano.framework.orm.persistence.adapter.KeyValueStore;

/**
 * Opens sessions over one store, the data proxy that the application parameters name.
 */
public class SessionFactory {
  private static KeyValueStore store;

  public static synchronized PersistenceSession openSession() {
    DorraNoApplication app = DorraNoApplication.getInstance();
    // Host and port are read only on the first call, so later changes to them have no effect; a
    // port that is not a number makes parseInt throw.
    if (store == null) {
      store = new DorraNoStoreImpl((String) app.getParameter("data_proxy.host"),
          Integer.parseInt((String) app.getParameter("data_proxy.port")));
    }
    // The database name is read on every call, so a new value applies to sessions opened after it.
    return new PersistenceSession(store, (String) app.getParameter("data_proxy.db"));
  }
}
