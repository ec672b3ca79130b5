/*
 * Reads and writes named general properties of an untyped item, through names, a table keyed by
 * name, single lookup and presence test. setProperty declares invalid property, access violation
 * and null argument failures but no GeneralSecurityException, while both save methods declare
 * those failures plus bad storage format and security errors; the two save methods differ only by
 * name.
 */
package com.beltavia.dm.model;

import com.beltavia.dm.exceptions.AccessViolationException;
import com.beltavia.dm.exceptions.BadStorageFormatException;
import com.beltavia.dm.exceptions.GeneralSecurityException;
import com.beltavia.dm.exceptions.InvalidPropertyException;
import com.beltavia.dm.exceptions.NullArgumentException;

import java.util.Hashtable;

public interface IProperties {

    public String[] getPropertyNames(Object item);

    public Hashtable<String,IProperty> getAllProperties(Object item);

    public IProperty getProperty(String propertyName, Object item);

    public void setProperty(IIdentity identity, IProperty property, Object item) throws InvalidPropertyException, AccessViolationException, NullArgumentException;

    public boolean hasProperty(String propertyName, Object item);

    public boolean saveProperties(IIdentity identity, Object item) throws InvalidPropertyException, BadStorageFormatException, AccessViolationException, NullArgumentException, GeneralSecurityException;

    public boolean savePropertiesWithoutTimestamp(IIdentity identity, Object item) throws InvalidPropertyException, BadStorageFormatException, AccessViolationException, NullArgumentException, GeneralSecurityException;
}
