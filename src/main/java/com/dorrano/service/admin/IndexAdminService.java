/*
 * Admin-only endpoints that inspect persisted model classes by name. Both resolve the class
 * through getClassWithName from the className request parameter. doGet reports which declared
 * fields carry the Index annotation. doQuery builds a single-filter Query over one attribute, runs
 * it through the persistence session and returns each row's attribute map. Missing or unrecognised
 * parameters end in a client error before any database access.
 */
package com.dorrano.service.admin;

import com.dorrano.framework.orm.annotation.Index;
import com.dorrano.framework.orm.dao.Model;
import com.dorrano.framework.orm.persistence.Query;
import com.dorrano.framework.service.annotation.Auth;
import com.dorrano.framework.service.annotation.Method;
import com.dorrano.framework.service.annotation.Protocol;
import com.dorrano.framework.service.result.ServiceResult;
import com.dorrano.framework.service.result.SingleServiceResult;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class IndexAdminService extends AbstractAdminService {

  /**
   * Tries the name as given, then under the item and user service packages, and returns the first
   * class that loads, or null when none does. For "Foo", the bare "Foo" is skipped, then
   * "game.service.item.Foo" and "game.service.user.Foo" are tried in that order.
   */
  protected Class<?> getClassWithName(String className) {

    String[] paths = {
        className,
        "game.service.item." + className,
        "game.service.user." + className
    };

    for (String path : paths) {
      // A candidate without a dot is skipped, so the caller's name is only tried as given when it
      // already includes a package.
      if (path.contains(".")) {
        try {
          Class<?> clazz = Class.forName(path);
          if (clazz == null) continue;
          return clazz;
        } catch (ClassNotFoundException e) {
        }
      }
    }
    return null;
  }

  @Protocol(allow = "ADMIN", deny = "none")
  @Method(allow = "ANY", deny = "none")
  @Auth(type = "admin")
  public ServiceResult doGet() throws Exception {
    String className = (String)this.getRequest().getParameter("className");
    if(className == null)
      return SingleServiceResult.clientError("no class");

    List<String> result = new ArrayList<String>();

    Class<?> clazz = getClassWithName(className);
    if(clazz == null)
      return SingleServiceResult.clientError("class not found");

    // getDeclaredFields covers only fields declared on this class, not inherited ones, and its
    // order is not guaranteed, so the order of the returned names may vary.
    for (Field f : clazz.getDeclaredFields()){
      if(f.getAnnotation(Index.class) != null){
        result.add(f.getName());
      }
    }
    return SingleServiceResult.success((Serializable) result);
  }

  @Protocol(allow = "ADMIN", deny = "none")
  @Method(allow = "ANY", deny = "none")
  @Auth(type = "admin")
  public ServiceResult doQuery() throws Exception {
    String className = (String)this.getRequest().getParameter("className");
    if(className == null)
      return SingleServiceResult.clientError("no class");

    String attribute = (String)this.getRequest().getParameter("attribute");
    if(attribute == null)
      return SingleServiceResult.clientError("no attribute");

    // Only the five comparison symbols are mapped; any other value, including an absent operator
    // parameter, ends in a client error.
    Query.Operator operator = null;
    Object operatorStr = this.getRequest().getParameter("operator");
    if("=".equals(operatorStr))
      operator = Query.Operator.EQ;
    else if(">=".equals(operatorStr))
      operator = Query.Operator.GE;
    else if(">".equals(operatorStr))
      operator = Query.Operator.GT;
    else if("<".equals(operatorStr))
      operator = Query.Operator.LT;
    else if("<=".equals(operatorStr))
      operator = Query.Operator.LE;
    else
      return SingleServiceResult.clientError("no attribute");

    String value = (String)this.getRequest().getParameter("value");
    if(value == null)
      return SingleServiceResult.clientError("no value");

    // The limit defaults to 20 when absent. A non-numeric value makes parseInt throw
    // NumberFormatException out of the method instead of returning a client error.
    int limit = this.getRequest().getParameter("limit") == null ? 20 :  Integer.parseInt((String)this.getRequest().getParameter("limit"));
    if(limit <= 0)
      return SingleServiceResult.clientError("limit should be a positive integer");

    Class<?> clazz = getClassWithName(className);
    if(clazz == null)
      return SingleServiceResult.clientError("class not found");

    Query query = new Query(clazz);
    query.setFilter(attribute, operator, value);
    query.setLimit(0, limit);
    List<?> dbResults = this.getPersistenceSession().query(query);
    List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

    // Every row must be a Model. A single other object is logged and fails the whole request with
    // an exception, discarding the rows already converted.
    for(Object dbResult : dbResults){
      if(dbResult instanceof Model){
        result.add(((Model)dbResult).attrs());
      }else{
        Logger.getLogger(this.getClass()).error("find object not instance of Model!");
        Logger.getLogger(this.getClass()).error("the object is: " + dbResult);
        throw new Exception("find object(s) not instance of Model!");
      }
    }
    return SingleServiceResult.success((Serializable) result);

  }

}
