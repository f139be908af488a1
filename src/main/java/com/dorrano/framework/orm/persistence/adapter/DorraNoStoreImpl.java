/*
 * Implements the key-value store by forwarding each operation to a remote DBService client held in
 * a pooled connection to one fixed host and port. Each operation translates class names to table
 * names through ClassHelper and borrows a connection. It makes up to maxAttempts calls,
 * invalidating the connection after each TException and borrowing again. The last TException, or
 * any other failure such as a failed borrow, is rethrown as ORMException. Whatever connection is
 * still held goes back to the pool in finally.
 */
package com.dorrano.framework.orm.persistence.adapter;

import com.dorrano.framework.orm.dao.ORMException;
import com.dorrano.framework.orm.dataproxy.thrift.Condition;
import com.dorrano.framework.orm.dataproxy.thrift.DBService;
import com.dorrano.framework.orm.persistence.ClassHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.commons.pool.impl.GenericObjectPoolFactory;
import org.apache.log4j.Logger;
import org.apache.thrift.TException;

public class DorraNoStoreImpl implements KeyValueStore {
  private String dpDName;
  private int dpPort;
  private ObjectPool objectPool;
  private static Logger logger = Logger.getLogger(DorraNoStoreImpl.class);
  /**
   * Counts calls, not retries: 16 means a first try plus up to 15 more, each on a connection
   * borrowed again from the pool.
   */
  final static int maxAttempts = 16;

  public DorraNoStoreImpl(String dpDName, int dpPort) {
    this.dpDName = dpDName;
    this.dpPort = dpPort;
    // Every connection the pool creates comes from DorraNoConnPoolFactory built with this host and
    // port; the pool settings come from createGenObjectPoolConfig.
    GenericObjectPool.Config poolConfig = createGenObjectPoolConfig();
    GenericObjectPoolFactory poolFactory = new GenericObjectPoolFactory(new DorraNoConnPoolFactory(this.dpDName, this.dpPort), poolConfig);
    objectPool = poolFactory.createPool();
  }

  @Override
  public void delEntity(String className, String key, List<String> indexAttr, String dbName) throws ORMException {
    DorraNoConn conn = null;

    try {
      // Only TException is caught per attempt; any other exception, including one from
      // getConnection, leaves the loop at once and reaches the outer catch without a retry.
      for(int i = 0; i < maxAttempts; i++) {
        try {
          conn = getConnection();
          DBService.Client client = conn.client;
          client.delEntity(ClassHelper.transClassNameToTableName(className), key, indexAttr, dbName);

          // Leaving the loop here keeps conn set, so finally returns the working connection to the
          // pool.
          break;
        } catch (TException e) {
          // A connection whose call threw is removed from the pool instead of being returned, so
          // later borrows do not get it back.
          destroyConnection(conn);
          // Cleared so finally does not hand an invalidated connection back to the pool.
          conn = null;
          logger.warn("Connection for delete lost");

          // On the last pass, i == 15, the TException is rethrown for the outer catch to wrap;
          // earlier passes go round again.
          if(i == maxAttempts - 1) {
            throw e;
          }
        }
      }
    } catch (Exception e) {
      // Wraps the final TException or any other failure, keeping the original as cause and its
      // message as the ORMException message.
      throw new ORMException(e.getMessage(), e);
    } finally {
      try {
        // Runs on success, after a return inside the loop, and on failure; conn is null whenever
        // the last attempt ended in invalidation or a failed borrow. Errors from returning are
        // only printed, so they never replace the result or the ORMException.
        freeConnection(conn);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void delEntityList(String className, List<String> keyList, List<String> indexAttr, String dbName) throws ORMException {
    DorraNoConn conn = null;

    try {
      for(int i = 0; i < maxAttempts; i++) {
        try {
          conn = getConnection();
          DBService.Client client = conn.client;
          // The whole key list goes in one remote call, so a retry after a TException resends
          // every key.
          client.delEntityList(ClassHelper.transClassNameToTableName(className), keyList, indexAttr, dbName);

          break;
        } catch(TException e) {
          destroyConnection(conn);
          conn = null;
          logger.warn("Connection for delete lost");

          if(i == maxAttempts - 1) {
            throw e;
          }
        }
      }
    } catch (Exception e) {
      throw new ORMException(e.getMessage(), e);
    } finally {
      try {
        freeConnection(conn);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public String getEntity(String className, String key, String dbName) throws ORMException {
    DorraNoConn conn = null;

    try {
      // Unlike the delete and put methods, the read methods return from inside the loop; te keeps
      // the last TException so it can be thrown once all attempts fail.
      TException te = null;

      for(int i = 0; i < maxAttempts; i++) {
        try {
          conn = getConnection();
          DBService.Client client = conn.client;

          // The return still runs finally, which gives the live connection back to the pool.
          return client.getEntity(ClassHelper.transClassNameToTableName(className), key, dbName);
        } catch(TException e) {
          te = e;
          destroyConnection(conn);
          conn = null;
          logger.warn("Connection for get lost");
        }
      }

      // Reached only after 16 TExceptions, so te is set here.
      throw te;
    } catch (Exception e) {
      throw new ORMException(e.getMessage(), e);
    } finally {
      try {
        freeConnection(conn);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public Map<String, String> getEntityList(String className, List<String> keyList, String dbName) throws ORMException {
    DorraNoConn conn = null;

    try {
      TException te = null;

      for(int i = 0; i < maxAttempts; i++) {
        try {
          conn = getConnection();

          DBService.Client client = conn.client;

          return client.getEntityList(ClassHelper.transClassNameToTableName(className), keyList, dbName);
        } catch (TException e) {
          te = e;
          destroyConnection(conn);
          conn = null;
          logger.warn("Connection for get lost");
        }
      }

      throw te;
    } catch (Exception e) {
      throw new ORMException(e.getMessage(), e);
    } finally {
      try {
        freeConnection(conn);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void putEntity(String className, String key, String value, String dbName, List<String> indexAttr, List<String> indexValue, List<String> indexType) throws ORMException {
    DorraNoConn conn = null;

    try {
      for(int i = 0; i < maxAttempts; i++) {
        try {
          conn = getConnection();
          DBService.Client client = conn.client;
          client.putEntity(ClassHelper.transClassNameToTableName(className), key, value, dbName, indexAttr, indexValue, indexType);

          break;
        } catch (TException e) {
          destroyConnection(conn);
          conn = null;
          logger.warn("Connection for put lost");

          if(i == maxAttempts - 1) {
            throw e;
          }
        }
      }
    } catch (Exception e) {
      throw new ORMException(e.getMessage(), e);
    } finally {
      try {
        freeConnection(conn);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void putEntityList(String className, List<String> keyList, List<String> valueList, String dbName, List<String> indexAttr, List<List<String>> indexValueList, List<String> indexType) throws ORMException {
    DorraNoConn conn = null;

    try {
      for(int i = 0; i < maxAttempts; i++) {
        try {
          conn = getConnection();
          DBService.Client client = conn.client;
          client.putEntityList(ClassHelper.transClassNameToTableName(className), keyList, valueList, dbName, indexAttr, indexValueList, indexType);

          break;
        } catch(TException e) {
          destroyConnection(conn);
          conn = null;
          logger.warn("Connection for put lost");

          if(i == maxAttempts - 1) {
            throw e;
          }
        }
      }
    } catch (Exception e) {
      throw new ORMException(e.getMessage(), e);
    } finally {
      try {
        freeConnection(conn);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void putMultiEntityList(List<String> classNameList, List<String> keyList, List<String> valueList, String dbName, List<List<String>> indexAttrList, List<List<String>> indexValueList, List<List<String>> indexTypeList) throws ORMException {
    DorraNoConn conn = null;

    try {
      for(int i = 0; i < maxAttempts; i++) {
        try {
          conn = getConnection();
          DBService.Client client = conn.client;
          // The translated list is rebuilt on every attempt and keeps the order of classNameList,
          // while the other lists are passed on unchanged.
          List<String> classNameListTrans = new ArrayList<String>();

          for(String className : classNameList) {
            classNameListTrans.add(ClassHelper.transClassNameToTableName(className));
          }

          client.putMultiEntityList(classNameListTrans, keyList, valueList, dbName, indexAttrList, indexValueList, indexTypeList);
          break;
        } catch(TException e) {
          destroyConnection(conn);
          conn = null;
          logger.warn("Connection for put lost");

          if(i == maxAttempts - 1) {
            throw e;
          }
        }
      }
    } catch (Exception e) {
      throw new ORMException(e.getMessage(), e);
    } finally {
      try {
        freeConnection(conn);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public List<String> queryEntityList(String className, Condition condition, String dbName) throws ORMException {
    DorraNoConn conn = null;
    TException te = null;

    try {
      for(int i = 0; i < maxAttempts; i++) {
        try {
          conn = getConnection();
          DBService.Client client = conn.client;

          return client.queryEntityList(ClassHelper.transClassNameToTableName(className), condition, dbName);
        } catch(TException e) {
          te = e;
          destroyConnection(conn);
          conn = null;
          logger.warn("Connection for query lost");
        }
      }

      throw te;
    } catch(Exception e) {
      throw new ORMException(e.getMessage(), e);
    } finally {
      try {
        freeConnection(conn);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public long countEntities(String className, String indexAttrName, String dbName) throws ORMException {
    DorraNoConn conn = null;
    TException te = null;

    try {
      for(int i = 0; i < maxAttempts; i++) {
        try {
          conn = getConnection();
          DBService.Client client = conn.client;

          return client.countEntities(ClassHelper.transClassNameToTableName(className), indexAttrName, dbName);
        } catch(TException e) {
          te = e;
          destroyConnection(conn);
          conn = null;
          logger.warn("Connection for count lost");
        }
      }

      throw te;
    } catch(Exception e) {
      throw new ORMException(e.getMessage(), e);
    } finally {
      try {
        freeConnection(conn);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * A null conn comes from an invalidated or never-borrowed connection and is skipped, since there
   * is nothing to give back.
   */
  private void freeConnection(DorraNoConn conn) throws Exception {
    if(conn != null) {
      objectPool.returnObject(conn);
    }
  }

  /**
   * invalidateObject drops the connection from the pool and destroys it through the factory,
   * rather than keeping it for reuse.
   */
  private void destroyConnection(DorraNoConn conn) throws Exception {
    if(conn != null) {
      objectPool.invalidateObject(conn);
    }
  }

  /**
   * Borrowing follows the pool config below; with testOnBorrow the returned connection has passed
   * the factory's validation.
   */
  private DorraNoConn getConnection() throws NoSuchElementException, IllegalStateException, Exception {
    return (DorraNoConn) objectPool.borrowObject();
  }

  private GenericObjectPool.Config createGenObjectPoolConfig() {
    GenericObjectPool.Config config = new GenericObjectPool.Config();
    // The pool validates connections through DorraNoConnPoolFactory on borrow and return. One
    // that fails on borrow is destroyed and another is tried.
    config.testOnBorrow = true;
    // On return, a connection that fails validation is destroyed instead of being kept idle.
    config.testOnReturn = true;

    return config;
  }
}
