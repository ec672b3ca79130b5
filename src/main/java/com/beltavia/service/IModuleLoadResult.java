/*
 * Outcome of loading one module: a success flag or error message, the loaded object, its class
 * loader and root directory, behaviour flags, descriptor and version.
 */
package com.beltavia.service;

import java.io.File;

public interface IModuleLoadResult {

  boolean isSucceded();

  String getErrorMessage();

  Object getObject();

  ClassLoader getModuleClassLoader();

  File getModuleRootDir();

  boolean isUnloadable();

  boolean isReenterable();

  boolean isUnterjaehrigOnly();

  String getModuleDescriptor();

  String getModuleVersion();
}
