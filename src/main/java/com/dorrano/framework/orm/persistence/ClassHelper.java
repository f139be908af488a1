/*
 * Turns class names into table names.
 */
package com.dorrano.framework.orm.persistence;

public class ClassHelper {

  /**
   * The simple class name in lower case: "com.foo.Player" is stored in table "player".
   */
  public static String transClassNameToTableName(String className) {
    // A name with no dot gives lastIndexOf -1, so the whole name is used: "Player" becomes
    // "player".
    return className.substring(className.lastIndexOf(".") + 1).toLowerCase();
  }
}
