/*
 * Raises item or field change data, one overload per payload type.
 */
package com.beltavia.service;

public interface IDBChangeRaise {

  void raiseEvent(DbChangeData data);

  void raiseEvent(FieldChangeData data);
}
