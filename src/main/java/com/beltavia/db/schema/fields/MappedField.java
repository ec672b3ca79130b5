/*
 * Immutable description of a field mapped from a bean, holding its name, property tag, storage
 * type and mandatory flag; subclasses pass a fixed type to the protected constructor.
 */
package com.beltavia.db.schema.fields;

public class MappedField implements IMappedField {

    private final String m_name;
    private final String m_propertyTag;
    private final DbFieldType m_fieldType;
    private final boolean m_mandatory;

    /**
     * Protected, so the storage type comes from a typed subclass such as BooleanMappedField.
     */
    protected MappedField(String name, String propertyTag, DbFieldType fieldType, boolean mandatory) {
        m_name = name;
        m_propertyTag = propertyTag;
        m_fieldType = fieldType;
        m_mandatory = mandatory;
    }

    @Override
    public String getName() {
        return m_name;
    }

    @Override
    public String getPropertyTag() {
        return m_propertyTag;
    }

    @Override
    public DbFieldType getFieldType() {
        return m_fieldType;
    }

    @Override
    public boolean isMandatory() {
        return m_mandatory;
    }

    @Override
    public String toString() {
        // Prints the name and type, as in "done(Boolean)".
        return m_name + "(" + m_fieldType + ")";
    }
}
