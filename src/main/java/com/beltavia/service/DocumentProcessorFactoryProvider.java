/*
 * Lazily finds and caches the single IDocumentProcessorFactory via ServiceLoader, using this
 * class's own class loader. There is no setter and no silencing switch, so an absent provider
 * always ends in an Error.
 */
package com.beltavia.service;

import java.util.Iterator;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentProcessorFactoryProvider {
  private final static Logger LOGGER = LoggerFactory.getLogger(DocumentProcessorFactoryProvider.class);

  private DocumentProcessorFactoryProvider() {
    throw new Error("Attempt to instantiate factory class DocumentProcessorFactoryProvider");
  }

  private static IDocumentProcessorFactory factory = null;

  public static IDocumentProcessorFactory getFactory() {
    if (factory == null) {
      ServiceLoader<IDocumentProcessorFactory> loader =
          ServiceLoader.load(IDocumentProcessorFactory.class, DocumentProcessorFactoryProvider.class.getClassLoader());
      Iterator<IDocumentProcessorFactory> i = loader.iterator();
      if (i.hasNext()) {
        factory = i.next();
      }
      // Extra providers are only logged; the first one found stays cached.
      if (i.hasNext()) {
        LOGGER.error("More then one Document Processor factory found in the classpath");
      }
    }
    // While nothing has been found, each call reruns the scan and throws here.
    if (factory == null) {
      throw new Error("Document processor factory not found in the classpath");
    }
    return factory;
  }
}
