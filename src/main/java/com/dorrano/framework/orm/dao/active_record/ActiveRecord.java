/*
 * Gives entity classes a reflective property interface: set and get go through ReflectionUtil, and
 * attrs copies every non-@Transient entity field into a map. That map is the result value and,
 * through json-lib, the toString text. Nested Model values are expanded through their own attrs,
 * so linked records become nested maps. Equality and hashing instead read bean properties through
 * commons-beanutils.
 */
package com.dorrano.framework.orm.dao.active_record;

import com.dorrano.framework.context.result.Result;
import com.dorrano.framework.orm.annotation.Entity;
import com.dorrano.framework.orm.annotation.Transient;
import com.dorrano.framework.orm.dao.Model;
import com.dorrano.framework.util.ReflectionUtil;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

@Entity
public abstract class ActiveRecord implements Model, Result<Serializable> {
  protected String className;

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public ActiveRecord() {
    Class<?> clazz = getClass();

    // walk up to the nearest class annotated with @Entity
    while (!clazz.isAnnotationPresent(Entity.class)) {
      clazz = clazz.getSuperclass();
    }

    className = clazz.getName();
    className = className.substring(className.lastIndexOf(".") + 1, className.length());
  }

  public synchronized ActiveRecordDAO<ActiveRecord> dao() {
    return ActiveRecordDAO.getInstance((Class) getClass());
  }

  @Override
  public synchronized void set(String property, Object object) throws Exception {
    ReflectionUtil.setProperty(this, property, object);
  }

  @Override
  public synchronized Object get(String property) throws Exception {
    return ReflectionUtil.getProperty(this, property);
  }

  @Override
  public void setAttrs(Map<String, Object> map) throws Exception {
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      set(entry.getKey(), entry.getValue());
    }
  }

  @Override
  public Map<String, Object> attrs() {
    String fieldName = null;
    Object value = null;
    Map<String, Object> map;

    synchronized (this) {
      map = new ConcurrentHashMap<String, Object>();
      List<Field> fields = ReflectionUtil.getAllEntityFields(getClass());

      for (Field field : fields) {
        if (!field.isAnnotationPresent(Transient.class)) {
          fieldName = field.getName();
          field.setAccessible(true);

          try {
            value = field.get(this);
          } catch (Exception e) {
            Logger.getLogger(getClass()).error(e.getMessage(), e);
          }

          // JSONNull stands in for null because ConcurrentHashMap rejects null values, and it also
          // serializes as JSON null.
          if (value == null) {
            map.put(fieldName, JSONNull.getInstance());
          } else if (Model.class.isAssignableFrom(value.getClass())) {
            try {
              map.put(fieldName, ((Model)value).attrs());
            } catch (Exception e) {
              map.put(fieldName, JSONNull.getInstance());
              Logger.getLogger(getClass()).error(e.getMessage(), e);
            }
          } else {
            map.put(fieldName, value);
          }
        }
      }
    }

    return map;
  }

  @Override
  public Serializable asResult() {
    // The cast holds because attrs always builds a ConcurrentHashMap, which is Serializable.
    return (Serializable)attrs();
  }

  @Override
  public String toString() {
    return (JSONObject.fromObject(attrs())).toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (null == obj) {
      return false;
    }

    if (getClass() != obj.getClass()) {
      return false;
    }

    // Every readable bean property, the class property included, is compared; a property whose
    // getter is missing or throws is skipped rather than making the objects unequal.
    for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(getClass())) {
      try {
        Object mine = PropertyUtils.getProperty(this, pd.getName());
        Object theirs = PropertyUtils.getProperty(obj, pd.getName());
        if (mine == null ? theirs != null : !mine.equals(theirs)) {
          return false;
        }
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      } catch (NoSuchMethodException e) {
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the same properties that equals compares, skipping the same ones.
    int hash = 0;
    for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(getClass())) {
      try {
        Object mine = PropertyUtils.getProperty(this, pd.getName());
        // The 31 multiplier makes the result depend on property order: two values hashing to 1 and
        // 2 give 31 * 1 + 2 = 33.
        hash = 31 * hash + (mine == null ? 0 : mine.hashCode());
      } catch (IllegalAccessException e) {
      } catch (InvocationTargetException e) {
      } catch (NoSuchMethodException e) {
      }
    }

    return hash;
  }
}
