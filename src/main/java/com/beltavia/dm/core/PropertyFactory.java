/*
 * Static factory that wraps a name and a value in an immutable IProperty, choosing the type code
 * from the overload the compiler picks: String, Integer, Double, Boolean or Date. Values are
 * stored as given, and a null value keeps the type of the overload that was chosen.
 */
package com.beltavia.dm.core;

import com.beltavia.dm.model.IProperty;

import java.util.Date;

public final class PropertyFactory {

    private PropertyFactory() {
        // Throwing here also stops reflective construction of this utility class.
        throw new Error("Attempt to instantiate factory class PropertyFactory");
    }

    public static IProperty newProperty(String name, String value) {
        return new Property(name, IProperty.TYPE_STRING, value);
    }

    public static IProperty newProperty(String name, Integer value) {
        return new Property(name, IProperty.TYPE_INTEGER, value);
    }

    public static IProperty newProperty(String name, Double value) {
        return new Property(name, IProperty.TYPE_DOUBLE, value);
    }

    public static IProperty newProperty(String name, Boolean value) {
        return new Property(name, IProperty.TYPE_BOOLEAN, value);
    }

    public static IProperty newProperty(String name, Date value) {
        return new Property(name, IProperty.TYPE_DATE, value);
    }

    /**
     * Private nested implementation, so every property built here goes through one of the typed
     * factory methods.
     */
    private static final class Property implements IProperty {
        private final String m_name;
        private final int m_type;
        private final Object m_value;

        private Property(String name, int type, Object value) {
            m_name = name;
            m_type = type;
            m_value = value;
        }

        @Override
        public String getName() {
            return m_name;
        }

        @Override
        public int getType() {
            return m_type;
        }

        @Override
        public Object getValue() {
            return m_value;
        }

        @Override
        public String toString() {
            return m_name + "=" + m_value;
        }
    }
}
