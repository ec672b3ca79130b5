/*
 * Lazily finds the ILinkedFieldUpdater implementation through ServiceLoader with this class's
 * loader and caches it, so every later call returns the same instance.
 */
package com.beltavia.service;

import java.util.Iterator;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkedUpdaterFactory {
  private final static Logger LOGGER = LoggerFactory.getLogger(LinkedUpdaterFactory.class);

  private LinkedUpdaterFactory() {
    throw new Error("Attempt to instantiate factory class LinkedUpdaterFactory");
  }

  private static ILinkedFieldUpdater factory = null;

  public static ILinkedFieldUpdater getUpdater() {
    if (factory == null) {
      ServiceLoader<ILinkedFieldUpdater> loader =
          ServiceLoader.load(ILinkedFieldUpdater.class, LinkedUpdaterFactory.class.getClassLoader());
      Iterator<ILinkedFieldUpdater> i = loader.iterator();
      if (i.hasNext()) {
        factory = i.next();
      }
      // A second provider is only logged; the first one is kept.
      if (i.hasNext()) {
        LOGGER.error("More then one LinkedFieldUpdater found in the classpath");
      }
    }
    // Without a provider, each call rescans and throws, since there is neither a setter nor a
    // silencing switch.
    if (factory == null) {
      throw new Error("LinkedFieldUpdater not found in the classpath");
    }
    return factory;
  }
}
