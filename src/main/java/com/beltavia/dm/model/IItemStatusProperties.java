/*
 * Reads and writes named status properties of an untyped item, offering the names, a table of all
 * properties keyed by name, a single lookup and a presence test. Setting a property and saving
 * them all both take the acting identity and declare failures for invalid properties, access
 * violations, null arguments and security errors; saving also declares a bad storage format.
 */
package com.beltavia.dm.model;

import com.beltavia.dm.exceptions.AccessViolationException;
import com.beltavia.dm.exceptions.BadStorageFormatException;
import com.beltavia.dm.exceptions.GeneralSecurityException;
import com.beltavia.dm.exceptions.InvalidPropertyException;
import com.beltavia.dm.exceptions.NullArgumentException;

import java.util.Hashtable;

public interface IItemStatusProperties {

    public String[] getStatusPropertyNames(Object item);

    public Hashtable<String, IItemStatusProperty> getAllStatusProperties(Object item);

    public IItemStatusProperty getStatusProperty(String propertyName, Object item);

    public void setStatusProperty(IIdentity identity, IItemStatusProperty property, Object item) throws InvalidPropertyException, AccessViolationException, NullArgumentException, GeneralSecurityException;

    public boolean hasStatusProperty(String propertyName, Object item);

    public boolean saveStatusProperties(IIdentity identity, Object item) throws InvalidPropertyException, BadStorageFormatException, AccessViolationException, NullArgumentException, GeneralSecurityException;
}
