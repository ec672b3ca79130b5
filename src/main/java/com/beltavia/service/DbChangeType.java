/*
 * Change kind with a fixed integer code: Update is 0 and Delete is 1.
 */
package com.beltavia.service;

public enum DbChangeType {
  Update(0), Delete(1);

  private final int type;

  DbChangeType(int type) {
    this.type = type;
  }

  public int toInt() {
    return this.type;
  }

  public static DbChangeType fromInt(int value) {
    switch (value) {
      case 0:
        return Update;
      case 1:
        return Delete;
    }
    // Any code other than 0 or 1, for example 2, fails here.
    throw new IllegalArgumentException("Unknown DbChangeType '" + value + "'.");
  }
}
