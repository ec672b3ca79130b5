/*
 * Receiving side of DB change notifications, obtained from IDBChangeFactory; item handlers and
 * field handlers are registered and unregistered through separate method pairs.
 */
package com.beltavia.service;

public interface IDBChangeEventDispatcher {

  String getClientSessionId();

  void registerDbChangeHandler(BusSubscribable<DbChangeData> handler);

  void unregisterDbChangeHandler(BusSubscribable<DbChangeData> handler);

  void registerDbFieldChangeHandler(BusSubscribable<FieldChangeData> handler);

  void unregisterDbFieldChangeHandler(BusSubscribable<FieldChangeData> handler);

  void shutdown();
}
