/*
 * Read-only view of a persistent field: its name, storage type and mandatory flag.
 */
package com.beltavia.db.schema.fields;

public interface IDbField {

    public String getName();

    public DbFieldType getFieldType();

    public boolean isMandatory();
}
