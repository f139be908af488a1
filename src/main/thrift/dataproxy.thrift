namespace java com.dorrano.framework.orm.dataproxy.thrift

// One filter of a query: the index attribute compared with value by operator (EQ, GE, GT, LT, LE).
struct Condition {
  1: string attribute,
  2: string operator,
  3: string value,
  4: i32 offset,
  5: i32 limit
}

// getEntity answers "" for a missing entity.
service DBService {
  void delEntity(1: string tableName, 2: string key, 3: list<string> indexAttr, 4: string dbName),
  void delEntityList(1: string tableName, 2: list<string> keyList, 3: list<string> indexAttr, 4: string dbName),
  string getEntity(1: string tableName, 2: string key, 3: string dbName),
  map<string, string> getEntityList(1: string tableName, 2: list<string> keyList, 3: string dbName),
  void putEntity(1: string tableName, 2: string key, 3: string value, 4: string dbName, 5: list<string> indexAttr, 6: list<string> indexValue, 7: list<string> indexType),
  void putEntityList(1: string tableName, 2: list<string> keyList, 3: list<string> valueList, 4: string dbName, 5: list<string> indexAttr, 6: list<list<string>> indexValueList, 7: list<string> indexType),
  void putMultiEntityList(1: list<string> tableNameList, 2: list<string> keyList, 3: list<string> valueList, 4: string dbName, 5: list<list<string>> indexAttrList, 6: list<list<string>> indexValueList, 7: list<list<string>> indexTypeList),
  list<string> queryEntityList(1: string tableName, 2: Condition condition, 3: string dbName),
  i64 countEntities(1: string tableName, 2: string indexAttrName, 3: string dbName)
}

service LogService {
  void log(1: string log)
}
