/*
 * Insertion-ordered collection of properties keyed by name. Putting a property whose name is
 * already present replaces the old one but keeps its original position, and getAllProperties
 * returns a new array on each call.
 */
package com.beltavia.dm.core;

import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;

import java.util.LinkedHashMap;

public class PropertyBag implements IPropertyBag {

    private final LinkedHashMap<String, IProperty> m_properties = new LinkedHashMap<String, IProperty>();

    public void putProperty(IProperty property) {
        m_properties.put(property.getName(), property);
    }

    @Override
    public boolean isEmpty() {
        return m_properties.isEmpty();
    }

    @Override
    public IProperty[] getAllProperties() {
        return m_properties.values().toArray(new IProperty[m_properties.size()]);
    }
}
