package com.beltavia.service;

import com.beltavia.db.domain.IDBClass;

import java.util.Map;

/**
 * Registers the facades of the DB classes of a module, by DB class name
 */
public interface IDBClassFactory {

  Map<String, Class<? extends IDBClass>> getDBClasses();
}
