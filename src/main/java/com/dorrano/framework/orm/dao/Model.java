/*
 * An object whose properties can be read and written by name, and as a whole map.
 */
package com.dorrano.framework.orm.dao;

import java.util.Map;

public interface Model {

  void set(String property, Object object) throws Exception;

  Object get(String property) throws Exception;

  void setAttrs(Map<String, Object> map) throws Exception;

  Map<String, Object> attrs();
}
