package com.beltavia.db.schema.fields;

public class StringMappedField extends MappedField {

    private final int m_maxLength;

    public StringMappedField(String name, String propertyTag, boolean mandatory, int maxLength) {
        super(name, propertyTag, DbFieldType.String, mandatory);
        m_maxLength = maxLength;
    }

    public int getMaxLength() {
        return m_maxLength;
    }
}
