package com.beltavia.db.schema.fields;

/**
 * DB field that is mapped to a module property
 */
public interface IMappedField extends IDbField {

    // Name of the module property, null or empty if the field is not mapped
    public String getPropertyTag();
}
