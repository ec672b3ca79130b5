/*
 * Read-only access to a set of properties and to whether it holds any.
 */
package com.beltavia.dm.model;

public interface IPropertyBag {

    public boolean isEmpty();

    public IProperty[] getAllProperties();
}
