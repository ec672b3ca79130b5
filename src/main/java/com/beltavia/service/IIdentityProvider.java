/*
 * Source of the current identity, which IdentityProviderFactory loads through ServiceLoader.
 */
package com.beltavia.service;

import com.beltavia.dm.model.IIdentity;

public interface IIdentityProvider {
  IIdentity getIdentity();
}
