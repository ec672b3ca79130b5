/*
 * Producer side of change notification: reports item updates, deletions and field changes with
 * their session id, plus deletion and export of a document page.
 */
package com.beltavia.service;

public interface IDBChangeReport {

  void itemChanged(String dbClassName, String itemId, String dbSessionId);

  void itemDeleted(String dbClassName, String itemId, String dbSessionId);

  void itemFieldChanged(String dbClassName, String itemId, String fieldName, String stringValue, String dbSessionId);

  void shutdown();

  void documentDeleted(String itemId, String formAlias, String dbKey, int pageNo, String dbSessionId, String document);

  void documentExported(String itemId, String formAlias, String dbKey, int pageNo, String dbSessionId, String document);
}
