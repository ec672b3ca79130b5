/*
 * Mapped field fixed to the DateTime type; only name, tag and mandatory flag vary.
 */
package com.beltavia.db.schema.fields;

public class DateTimeMappedField extends MappedField {

    public DateTimeMappedField(String name, String propertyTag, boolean mandatory) {
        super(name, propertyTag, DbFieldType.DateTime, mandatory);
    }
}
