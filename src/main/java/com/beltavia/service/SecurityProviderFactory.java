/*
 * Holds the process-wide ISecurityRolesProvider, set directly with setProvider or found lazily via
 * ServiceLoader on the first request. If none is available, getSecurityRolesProvider throws an
 * Error unless ServiceErrorsSilencer is on; in that case it logs and returns null.
 */
package com.beltavia.service;

import com.beltavia.dm.security.ISecurityRolesProvider;

import java.util.Iterator;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityProviderFactory {
  private final static Logger LOGGER = LoggerFactory.getLogger(SecurityProviderFactory.class);

  private SecurityProviderFactory() {
    throw new Error("Attempt to instantiate factory class SecurityProviderFactory");
  }

  private static ISecurityRolesProvider provider = null;

  public static void setProvider(ISecurityRolesProvider p) {
    // A non-null provider means ServiceLoader is never consulted; null makes the next request
    // search again.
    provider = p;
  }

  public static ISecurityRolesProvider getSecurityRolesProvider() {
    if (provider == null) {
      ServiceLoader<ISecurityRolesProvider> loader =
          ServiceLoader.load(ISecurityRolesProvider.class, SecurityProviderFactory.class.getClassLoader());
      Iterator<ISecurityRolesProvider> i = loader.iterator();
      // The first provider found is used; additional ones are not reported.
      if (i.hasNext()) {
        provider = i.next();
      }
    }
    if (provider == null) {
      // When silencing is on, callers must handle null, and the scan and log repeat on every such
      // call.
      if (!ServiceErrorsSilencer.isServiceErrorsSilenced()) {
        throw new Error("Security roles provider is not found in the classpath");
      } else {
        LOGGER.info("Security Roles Provider isn't used in this environment");
      }
    }
    return provider;
  }
}
