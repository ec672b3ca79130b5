/*
 * Lazily resolves the single IModuleLoaderService through ServiceLoader and caches the first
 * implementation found, so later calls return it without rescanning.
 */
package com.beltavia.service;

import java.util.Iterator;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModuleServiceFactoryProvider {
  private final static Logger LOGGER = LoggerFactory.getLogger(ModuleServiceFactoryProvider.class);

  private ModuleServiceFactoryProvider() {
    throw new Error("Attempt to instantiate factory class ModuleServiceFactoryProvider");
  }

  private static IModuleLoaderService factory = null;

  public static IModuleLoaderService getModuleLoaderService() {
    if (factory == null) {
      ServiceLoader<IModuleLoaderService> loader =
          ServiceLoader.load(IModuleLoaderService.class, ModuleServiceFactoryProvider.class.getClassLoader());
      Iterator<IModuleLoaderService> i = loader.iterator();
      if (i.hasNext()) {
        factory = i.next();
      }
      // Extra implementations are logged as errors but otherwise ignored.
      if (i.hasNext()) {
        LOGGER.error("More then one Module loader service found in the classpath");
      }
    }
    // A missing service always ends in an Error; no silencing applies.
    if (factory == null) {
      throw new Error("Module loader service not found in the classpath");
    }
    return factory;
  }
}
