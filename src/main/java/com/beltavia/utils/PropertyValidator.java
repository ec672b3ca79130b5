/*
 * Checks that a named entry in a property table exists and has the expected type, and throws
 * InvalidPropertyException if not. Each type has a variant that takes a mandatory flag, and for
 * string, integer and date the two-argument overloads treat the property as mandatory. A missing
 * optional property passes without error. No check looks at the value itself.
 */
package com.beltavia.utils;

import com.beltavia.dm.exceptions.InvalidPropertyException;
import com.beltavia.dm.model.IProperty;

import java.util.Hashtable;

public abstract class PropertyValidator
{
	public static void validateStringProperty( Hashtable<String, IProperty> properties, String propertyName) throws InvalidPropertyException
	{
		// Delegates with isMandatory true, so an absent key throws.
		validateStringProperty(true, properties, propertyName);
	}
	public static void validateStringProperty(boolean isMandatory, Hashtable<String, IProperty> properties, String propertyName) throws InvalidPropertyException
	{
		// Hashtable.get throws NullPointerException for a null propertyName, so neither the name
		// nor the table may be null.
		IProperty prop = properties.get(propertyName);
		if (prop == null)
		{
			// A missing entry fails only when mandatory; an optional one returns before the type
			// check.
			if (isMandatory)
				throw new InvalidPropertyException(propertyName, "Mandatory Property '"+propertyName+"' missing");
			else
				return;
		}
		// Any type other than TYPE_STRING fails, and the message does not say which type was
		// expected.
		if (prop.getType() != IProperty.TYPE_STRING)
			throw new InvalidPropertyException(propertyName, "Property '"+propertyName+"' has a wrong type");
	}

	public static void validateIntegerProperty( Hashtable<String, IProperty> properties, String propertyName) throws InvalidPropertyException
	{
		validateIntegerProperty(true, properties, propertyName);
	}
	public static void validateIntegerProperty(boolean isMandatory, Hashtable<String, IProperty> properties, String propertyName) throws InvalidPropertyException
	{
		IProperty prop = properties.get(propertyName);
		if (prop == null)
		{
			if (isMandatory)
				throw new InvalidPropertyException(propertyName, "Mandatory Property '"+propertyName+"' missing");
			else
				return;
		}
		if (prop.getType() != IProperty.TYPE_INTEGER)
			throw new InvalidPropertyException(propertyName, "Property '"+propertyName+"' has a wrong type");
	}

	public static void validateDateProperty( Hashtable<String, IProperty> properties, String propertyName) throws InvalidPropertyException
	{
		validateDateProperty(true, properties, propertyName);
	}
	public static void validateDateProperty(boolean isMandatory, Hashtable<String, IProperty> properties, String propertyName) throws InvalidPropertyException
	{
		IProperty prop = properties.get(propertyName);
		if (prop == null)
		{
			if (isMandatory)
				throw new InvalidPropertyException(propertyName, "Mandatory Property '"+propertyName+"' missing");
			else
				return;
		}
		if (prop.getType() != IProperty.TYPE_DATE)
			throw new InvalidPropertyException(propertyName, "Property '"+propertyName+"' has a wrong type");
	}

	/**
	 * Unlike the other types, booleans have no overload that defaults to mandatory, so callers
	 * must always pass the flag.
	 */
	public static void validateBooleanProperty(boolean isMandatory, Hashtable<String, IProperty> properties, String propertyName) throws InvalidPropertyException
	{
		IProperty prop = properties.get(propertyName);
		if (prop == null)
		{
			if (isMandatory)
				throw new InvalidPropertyException(propertyName, "Mandatory Property '"+propertyName+"' missing");
			else
				return;
		}
		if (prop.getType() != IProperty.TYPE_BOOLEAN)
			throw new InvalidPropertyException(propertyName, "Property '"+propertyName+"' has a wrong type");
	}
}
