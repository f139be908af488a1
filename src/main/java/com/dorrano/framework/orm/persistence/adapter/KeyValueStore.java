/*
 * Storage the persistence session writes through. Values and index data are strings, and dbName
 * picks the database on every call.
 */
package com.dorrano.framework.orm.persistence.adapter;

import com.dorrano.framework.orm.dao.ORMException;
import com.dorrano.framework.orm.dataproxy.thrift.Condition;

import java.util.List;
import java.util.Map;

/**
 * Entities stored as strings by class name and key, with index values that queries filter on.
 */
public interface KeyValueStore {

  /**
   * indexAttr names the indexed attributes whose entries are removed along with the entity.
   */
  void delEntity(String className, String key, List<String> indexAttr, String dbName) throws ORMException;

  void delEntityList(String className, List<String> keyList, List<String> indexAttr, String dbName) throws ORMException;

  /**
   * PersistenceSession.get maps an empty returned string to null.
   */
  String getEntity(String className, String key, String dbName) throws ORMException;

  Map<String, String> getEntityList(String className, List<String> keyList, String dbName) throws ORMException;

  /**
   * indexAttr, indexValue and indexType line up by position, one entry per indexed field, as
   * PersistenceSession.flush builds them.
   */
  void putEntity(String className, String key, String value, String dbName, List<String> indexAttr, List<String> indexValue, List<String> indexType) throws ORMException;

  /**
   * keyList and valueList line up by position, and indexValueList holds one list of index values
   * for each entity.
   */
  void putEntityList(String className, List<String> keyList, List<String> valueList, String dbName, List<String> indexAttr, List<List<String>> indexValueList, List<String> indexType) throws ORMException;

  /**
   * Like putEntityList, but each entity also carries its own class name and index attribute and
   * type lists.
   */
  void putMultiEntityList(List<String> classNameList, List<String> keyList, List<String> valueList, String dbName, List<List<String>> indexAttrList, List<List<String>> indexValueList, List<List<String>> indexTypeList) throws ORMException;

  /**
   * The condition's attribute should be an indexed one; the values come back as stored strings.
   */
  List<String> queryEntityList(String className, Condition condition, String dbName) throws ORMException;

  /**
   * Counts entities of a class by one named index attribute.
   */
  long countEntities(String className, String indexAttrName, String dbName) throws ORMException;
}
