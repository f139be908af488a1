/*
 * Checked exception that wraps a store failure together with its cause.
 */
package com.dorrano.framework.orm.dao;

public class ORMException extends Exception {

  public ORMException(String message, Throwable cause) {
    super(message, cause);
  }
}
