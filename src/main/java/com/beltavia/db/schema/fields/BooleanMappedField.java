/*
 * Mapped field fixed to the Boolean type; only name, tag and mandatory flag vary.
 */
package com.beltavia.db.schema.fields;

public class BooleanMappedField extends MappedField {

    public BooleanMappedField(String name, String propertyTag, boolean mandatory) {
        super(name, propertyTag, DbFieldType.Boolean, mandatory);
    }
}
