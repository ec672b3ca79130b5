/*
 * Bus event wrapping one DbChangeData, the payload type that registered DB change handlers
 * receive.
 */
package com.beltavia.service;

public class DbChangeEvent implements BusEvent<DbChangeData> {

  private final DbChangeData data;

  public DbChangeEvent(DbChangeData data) {
    this.data = data;
  }

  public DbChangeData getData() {
    return this.data;
  }
}
