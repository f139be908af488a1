/*
 * Builds the Thrift Condition that a store query sends: one filter and one page window.
 */
package com.dorrano.framework.orm.persistence;

import com.dorrano.framework.orm.dataproxy.thrift.Condition;

/**
 * A query on one entity class, filtered on an indexed attribute.
 */
public class Query {
  /**
   * setFilter sends the constant's name, for example "GE".
   */
  public enum Operator {EQ, GE, GT, LT, LE}

  private Class<?> entityClass;
  private Condition condition = new Condition();

  public Query(Class<?> entityClass) {
    this.entityClass = entityClass;
  }

  public Class<?> getEntityClass() {
    return entityClass;
  }

  public Condition getCondition() {
    return condition;
  }

  /**
   * A query holds a single filter, so a second call replaces the first.
   */
  public void setFilter(String attribute, Operator operator, String value) {
    condition.setAttribute(attribute);
    condition.setOperator(operator.name());
    condition.setValue(value);
  }

  /**
   * For example, setLimit(20, 10) sets offset 20 and limit 10 on the same condition.
   */
  public void setLimit(int offset, int limit) {
    condition.setOffset(offset);
    condition.setLimit(limit);
  }
}
