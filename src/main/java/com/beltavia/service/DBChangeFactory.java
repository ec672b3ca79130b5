/*
 * Holds one process-wide IDBChangeFactory, either injected through setFactory or found lazily with
 * ServiceLoader on the first getFactory call. If lookup finds nothing, getFactory throws an Error
 * unless ServiceErrorsSilencer is switched on; in that case it logs and returns null.
 */
package com.beltavia.service;

import java.util.Iterator;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBChangeFactory {
  private final static Logger LOGGER = LoggerFactory.getLogger(DBChangeFactory.class);

  private DBChangeFactory() {
    throw new Error("Attempt to instantiate factory class DBChangeFactory");
  }

  private static IDBChangeFactory factory = null;

  public static void setFactory(IDBChangeFactory newFactory) {
    // A non-null value makes getFactory skip the ServiceLoader scan; passing null makes the next
    // call search again.
    factory = newFactory;
  }

  public static IDBChangeFactory getFactory() {
    if (factory == null) {
      ServiceLoader<IDBChangeFactory> loader =
          ServiceLoader.load(IDBChangeFactory.class, DBChangeFactory.class.getClassLoader());
      Iterator<IDBChangeFactory> i = loader.iterator();
      if (i.hasNext()) {
        factory = i.next();
      }
      // Only the first provider found is kept; any extra ones are logged, not used.
      if (i.hasNext()) {
        LOGGER.error("More then one DB Change Factory found in the classpath");
      }
    }
    // With silencing on, factory stays null, so every later call rescans and logs again.
    if (factory == null) {
      if (!ServiceErrorsSilencer.isServiceErrorsSilenced()) {
        throw new Error("DB Change Factory not found in the classpath");
      } else {
        LOGGER.info("DB Change Factory isn't used in this environment");
      }
    }
    return factory;
  }
}
