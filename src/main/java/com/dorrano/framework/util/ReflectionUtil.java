/*
 * Reads and writes fields by name through reflection, ignoring access modifiers. The search covers
 * the class and then each superclass, so values from parsed JSON can be set on plain objects,
 * including on inherited fields.
 */
package com.dorrano.framework.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONNull;

import org.apache.commons.beanutils.ConvertUtils;

public class ReflectionUtil {

  /**
   * Sets a field of the object or its superclasses, converting the value to the field's type; a
   * JSON null sets null.
   */
  public static void setProperty(Object target, String property, Object value) throws Exception {
    Field field = getField(target.getClass(), property);
    field.setAccessible(true);
    // JSONNull is checked first, so it becomes null instead of going to the converter. Any other
    // value goes through ConvertUtils, which, for example, turns the string "3" into 3 for an int
    // field.
    field.set(target, JSONNull.getInstance().equals(value) ? null : ConvertUtils.convert(value, field.getType()));
  }

  public static Object getProperty(Object target, String property) throws Exception {
    Field field = getField(target.getClass(), property);
    field.setAccessible(true);
    return field.get(target);
  }

  private static Field getField(Class<?> clazz, String property) throws NoSuchFieldException {
    // Fields of the subclass are listed before those of its superclasses, so a field that shadows
    // another with the same name wins.
    for (Field field : getAllEntityFields(clazz)) {
      if (field.getName().equals(property)) {
        return field;
      }
    }
    // Thrown, not returned as null, when no non-static field of that name exists anywhere in the
    // hierarchy.
    throw new NoSuchFieldException(clazz.getName() + "." + property);
  }

  /**
   * The non-static fields of the class and its superclasses.
   */
  public static List<Field> getAllEntityFields(Class<?> clazz) {
    List<Field> fields = new ArrayList<Field>();
    for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (!Modifier.isStatic(field.getModifiers())) {
          fields.add(field);
        }
      }
    }
    return fields;
  }
}
