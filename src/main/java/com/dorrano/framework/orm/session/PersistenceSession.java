/*
 * Collects entities put during a unit of work and writes them to a KeyValueStore on flush. get
 * looks in the pending entities before the store, so it returns the same object that was put.
 * query goes straight to the store, so entities that are still pending are not in its results.
 * Each pending entity is stored as its JSON attributes under the key className/id, together with
 * its @Index field values.
 */
package com.dorrano.framework.orm.session;

import com.dorrano.framework.orm.annotation.Index;
import com.dorrano.framework.orm.dao.Model;
import com.dorrano.framework.orm.persistence.Query;
import com.dorrano.framework.orm.persistence.adapter.KeyValueStore;
import com.dorrano.framework.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * A unit of work over a key-value store: puts are kept until flush, and gets see them. An entity's
 * key is its "id" property.
 */
public class PersistenceSession {
  private KeyValueStore store;
  private String dbName;
  /**
   * Keyed like "com.foo.Player/7". A LinkedHashMap writes entities in the order first put; putting
   * the same key again replaces the entity but keeps its place.
   */
  private Map<String, Model> pending = new LinkedHashMap<String, Model>();

  public PersistenceSession(KeyValueStore store, String dbName) {
    this.store = store;
    this.dbName = dbName;
  }

  public synchronized <T extends Model> T get(Class<T> clazz, String key) throws Exception {
    Model model = pending.get(clazz.getName() + "/" + key);
    if (model != null) {
      return clazz.cast(model);
    }
    String value = store.getEntity(clazz.getName(), key, dbName);
    // toModel needs a no-argument constructor, because it calls newInstance.
    return value.isEmpty() ? null : clazz.cast(toModel(clazz, value));
  }

  public synchronized void put(Model model) throws Exception {
    // The model must have an "id" property; String concatenation turns a null id into the key
    // "…/null".
    pending.put(model.getClass().getName() + "/" + model.get("id"), model);
  }

  public synchronized List<Model> query(Query query) throws Exception {
    List<Model> models = new ArrayList<Model>();
    for (String value : store.queryEntityList(query.getEntityClass().getName(), query.getCondition(), dbName)) {
      models.add(toModel(query.getEntityClass(), value));
    }
    return models;
  }

  /**
   * Writes the pending entities with the values and types of their @Index fields.
   */
  public synchronized void flush() throws Exception {
    for (Model model : pending.values()) {
      List<String> indexAttr = new ArrayList<String>();
      List<String> indexValue = new ArrayList<String>();
      List<String> indexType = new ArrayList<String>();
      for (Field field : ReflectionUtil.getAllEntityFields(model.getClass())) {
        if (field.isAnnotationPresent(Index.class)) {
          indexAttr.add(field.getName());
          // String.valueOf turns a null value into "null" and an int 5 into "5".
          indexValue.add(String.valueOf(model.get(field.getName())));
          // The simple type name, for example "int" or "String".
          indexType.add(field.getType().getSimpleName());
        }
      }
      // One putEntity per entity; if a call throws, pending is not cleared, so the next flush
      // writes every entity again.
      store.putEntity(model.getClass().getName(), String.valueOf(model.get("id")),
          JSONObject.fromObject(model.attrs()).toString(), dbName, indexAttr, indexValue, indexType);
    }
    pending.clear();
  }

  private Model toModel(Class<?> clazz, String value) throws Exception {
    Model model = (Model) clazz.newInstance();
    // json-lib's JSONObject is a Map, so it can be handed to setAttrs as it is.
    model.setAttrs(JSONObject.fromObject(value));
    return model;
  }
}
