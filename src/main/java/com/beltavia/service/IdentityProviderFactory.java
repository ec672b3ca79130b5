/*
 * Resolves the IIdentityProvider with ServiceLoader on first use and caches it. Each request then
 * calls that provider's getIdentity, so only the provider is cached here, not the identity.
 */
package com.beltavia.service;

import com.beltavia.dm.model.IIdentity;

import java.util.Iterator;
import java.util.ServiceLoader;

public final class IdentityProviderFactory {
  private IdentityProviderFactory() {
    throw new Error("Attempt to instantiate factory class IdentityProviderFactory");
  }

  private static IIdentityProvider provider = null;

  public static IIdentity getIdentity() {
    if (provider == null) {
      ServiceLoader<IIdentityProvider> loader =
          ServiceLoader.load(IIdentityProvider.class, IdentityProviderFactory.class.getClassLoader());
      // Only the first provider is taken; extra ones are ignored without any log entry.
      Iterator<IIdentityProvider> i = loader.iterator();
      if (i.hasNext()) {
        provider = i.next();
      }
    }
    // No silencing applies, so a missing provider always throws.
    if (provider == null) {
      throw new Error("Identity provider is not found in the classpath");
    }
    return provider.getIdentity();
  }
}
