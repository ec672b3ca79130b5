package com.beltavia.db.schema.fields;

// The maximum length belongs to the storage schema of a skin; the library does not check it
public class StringMappedField extends MappedField {

    public StringMappedField(String name, String propertyTag, boolean mandatory, int maxLength) {
        super(name, propertyTag, DbFieldType.String, mandatory);
    }
}
