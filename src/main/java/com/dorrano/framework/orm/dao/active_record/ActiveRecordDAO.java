/*
 * Keeps one DAO for each record class.
 */
package com.dorrano.framework.orm.dao.active_record;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One DAO a record class.
 */
public class ActiveRecordDAO<T extends ActiveRecord> {
  /**
   * Keyed by the record class; entries are never removed.
   */
  private static Map<Class<?>, ActiveRecordDAO<?>> instances = new ConcurrentHashMap<Class<?>, ActiveRecordDAO<?>>();
  protected Class<T> recordClass;

  protected ActiveRecordDAO(Class<T> recordClass) {
    this.recordClass = recordClass;
  }

  /**
   * The method is synchronized, so two callers cannot both find the class missing and create two
   * DAOs for it.
   */
  public static synchronized <T extends ActiveRecord> ActiveRecordDAO<T> getInstance(Class<T> recordClass) {
    if (!instances.containsKey(recordClass)) {
      instances.put(recordClass, new ActiveRecordDAO<T>(recordClass));
    }
    // The cast holds because each entry is created with the same class as its key.
    return (ActiveRecordDAO<T>) instances.get(recordClass);
  }
}
