/*
 * Supplies both ends of DB change notification: a dispatcher for handlers and a reporter for
 * producers.
 */
package com.beltavia.service;

public interface IDBChangeFactory {

  public IDBChangeEventDispatcher getDBChangeDispatcher();

  public IDBChangeReport getDBChangeReporter();
}
