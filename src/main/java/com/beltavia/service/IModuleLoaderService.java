/*
 * Loads a module from a location string and returns its load result.
 */
package com.beltavia.service;

public interface IModuleLoaderService {

  IModuleLoadResult loadModule(final String moduleLocation) throws Exception;

}
