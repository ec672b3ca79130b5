/*
 * Immutable record of a single field change on a database item: class name, item id, field name,
 * session id and the value as a string. It is the payload of DbFieldChangeEvent.
 */
package com.beltavia.service;

public class FieldChangeData {

  private final String dbClassName;
  private final String itemId;
  private final String fieldName;
  private final String dbSessionId;
  private final String stringValue;

  /**
   * The session id comes before the value here, while IDBChangeReport.itemFieldChanged takes the
   * value first.
   */
  public FieldChangeData(String dbClassName, String itemId, String fieldName, String dbSessionId, String stringValue) {
    this.dbClassName = dbClassName;
    this.itemId = itemId;
    this.fieldName = fieldName;
    this.dbSessionId = dbSessionId;
    this.stringValue = stringValue;
  }

  public String getDbClassName() {
    return dbClassName;
  }

  public String getItemId() {
    return itemId;
  }

  public String getFieldName() {
    return fieldName;
  }

  public String getDbSessionId() {
    return dbSessionId;
  }

  public String getStringValue() {
    return stringValue;
  }
}
