/*
 * One object answers both services, and every storage call is synchronized on it, so the storage
 * calls from the two thread-pool servers that main starts on background threads run one at a time.
 * Entities live in a TreeMap per db and table name. Each row holds the stored text and, for each
 * index attribute, its value and type. Deletes ignore indexAttr. Queries and counts scan a table's
 * rows in key order rather than using any index structure.
 */
package dataproxy;

import com.dorrano.framework.orm.dataproxy.thrift.Condition;
import com.dorrano.framework.orm.dataproxy.thrift.DBService;
import com.dorrano.framework.orm.dataproxy.thrift.LogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.thrift.TProcessor;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.layered.TFramedTransport;

/**
 * Stand-in for the data proxy, a storage server that can't be had here. It keeps entities in memory
 * by db, table and key, serves DBService on the port given (default 9090) and LogService on 9091,
 * printing each log it gets. Framed transport, binary protocol.
 */
public class DataProxyServer implements DBService.Iface, LogService.Iface {

    static class Row {
        String value;
        Map<String, String> index = new HashMap<String, String>();
        Map<String, String> types = new HashMap<String, String>();
    }

    private final Map<String, TreeMap<String, Row>> tables = new HashMap<String, TreeMap<String, Row>>();

    public static void main(String[] args) throws Exception {
        DataProxyServer server = new DataProxyServer();
        serve(new DBService.Processor<DataProxyServer>(server), args.length > 0 ? Integer.parseInt(args[0]) : 9090);
        serve(new LogService.Processor<DataProxyServer>(server), 9091);
    }

    private static void serve(TProcessor processor, int port) throws Exception {
        final TThreadPoolServer server = new TThreadPoolServer(new TThreadPoolServer.Args(new TServerSocket(port))
            .processor(processor).transportFactory(new TFramedTransport.Factory()));
        new Thread(server::serve).start();
    }

    private synchronized TreeMap<String, Row> table(String tableName, String dbName) {
        String name = dbName + "/" + tableName;
        if (!tables.containsKey(name)) {
            tables.put(name, new TreeMap<String, Row>());
        }
        return tables.get(name);
    }

    @Override
    public synchronized void delEntity(String tableName, String key, List<String> indexAttr, String dbName) {
        table(tableName, dbName).remove(key);
    }

    @Override
    public synchronized void delEntityList(String tableName, List<String> keyList, List<String> indexAttr, String dbName) {
        table(tableName, dbName).keySet().removeAll(keyList);
    }

    @Override
    public synchronized String getEntity(String tableName, String key, String dbName) {
        Row row = table(tableName, dbName).get(key);
        return row == null ? "" : row.value;
    }

    @Override
    public synchronized Map<String, String> getEntityList(String tableName, List<String> keyList, String dbName) {
        Map<String, String> values = new HashMap<String, String>();
        for (String key : keyList) {
            Row row = table(tableName, dbName).get(key);
            if (row != null) {
                values.put(key, row.value);
            }
        }
        return values;
    }

    @Override
    public synchronized void putEntity(String tableName, String key, String value, String dbName, List<String> indexAttr, List<String> indexValue, List<String> indexType) {
        Row row = new Row();
        row.value = value;
        for (int i = 0; i < indexAttr.size(); i++) {
            row.index.put(indexAttr.get(i), indexValue.get(i));
            row.types.put(indexAttr.get(i), indexType.get(i));
        }
        table(tableName, dbName).put(key, row);
    }

    @Override
    public synchronized void putEntityList(String tableName, List<String> keyList, List<String> valueList, String dbName, List<String> indexAttr, List<List<String>> indexValueList, List<String> indexType) {
        for (int i = 0; i < keyList.size(); i++) {
            putEntity(tableName, keyList.get(i), valueList.get(i), dbName, indexAttr, indexValueList.get(i), indexType);
        }
    }

    @Override
    public synchronized void putMultiEntityList(List<String> tableNameList, List<String> keyList, List<String> valueList, String dbName, List<List<String>> indexAttrList, List<List<String>> indexValueList, List<List<String>> indexTypeList) {
        for (int i = 0; i < keyList.size(); i++) {
            putEntity(tableNameList.get(i), keyList.get(i), valueList.get(i), dbName, indexAttrList.get(i), indexValueList.get(i), indexTypeList.get(i));
        }
    }

    /**
     * Rows whose index value compares with the condition's, numerically unless the index is a
     * String, in key order, from offset on, at most limit of them.
     */
    @Override
    public synchronized List<String> queryEntityList(String tableName, Condition condition, String dbName) {
        List<String> values = new ArrayList<String>();
        int skipped = 0;
        for (Row row : table(tableName, dbName).values()) {
            String value = row.index.get(condition.getAttribute());
            if (value == null || values.size() >= condition.getLimit()) {
                continue;
            }
            int c = "String".equals(row.types.get(condition.getAttribute())) ? value.compareTo(condition.getValue())
                : Double.compare(Double.parseDouble(value), Double.parseDouble(condition.getValue()));
            String op = condition.getOperator();
            boolean match = "EQ".equals(op) ? c == 0 : "GE".equals(op) ? c >= 0 : "GT".equals(op) ? c > 0
                : "LT".equals(op) ? c < 0 : "LE".equals(op) && c <= 0;
            if (match && skipped++ >= condition.getOffset()) {
                values.add(row.value);
            }
        }
        return values;
    }

    @Override
    public synchronized long countEntities(String tableName, String indexAttrName, String dbName) {
        long count = 0;
        for (Row row : table(tableName, dbName).values()) {
            if (row.index.containsKey(indexAttrName)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void log(String log) {
        System.out.println(log);
    }
}
