/*
 * Bus event wrapping one FieldChangeData, the payload type that registered field change handlers
 * receive.
 */
package com.beltavia.service;

public class DbFieldChangeEvent implements BusEvent<FieldChangeData> {

  private final FieldChangeData data;

  public DbFieldChangeEvent(FieldChangeData data) {
    this.data = data;
  }

  public FieldChangeData getData() {
    return this.data;
  }
}
