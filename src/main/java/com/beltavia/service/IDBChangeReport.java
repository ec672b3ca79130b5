package com.beltavia.service;

public interface IDBChangeReport {

  void itemChanged(String serverSessionId, String dbKey, String itemId);

  void itemDeleted(String serverSessionId, String dbKey, String itemId);

  void itemFieldChanged(String serverSessionId, String dbKey, String itemId, String fieldName, String stringValue);

  void shutdown();

  void documentDeleted(String itemId, String formAlias, String dbKey, int pageNo, String dbSessionId, String document);

  void documentExported(String itemId, String formAlias, String dbKey, int pageNo, String dbSessionId, String document);
}
