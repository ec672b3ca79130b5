/*
 * Immutable record of one database item change: update or delete, class name, item id and session
 * id. It is the payload of DbChangeEvent and of one IDBChangeRaise.raiseEvent overload.
 */
package com.beltavia.service;

public class DbChangeData {

  private final DbChangeType type;
  private final String dbClassName;
  private final String itemId;
  private final String dbSessionId;

  public DbChangeData(DbChangeType type, String dbClassName, String itemId, String dbSessionId) {
    this.type = type;
    this.dbClassName = dbClassName;
    this.itemId = itemId;
    this.dbSessionId = dbSessionId;
  }

  public DbChangeType getType() {
    return type;
  }

  public String getDbClassName() {
    return dbClassName;
  }

  public String getItemId() {
    return itemId;
  }

  public String getDbSessionId() {
    return dbSessionId;
  }
}
