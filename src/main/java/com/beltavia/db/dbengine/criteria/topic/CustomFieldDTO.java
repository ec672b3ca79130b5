package com.beltavia.db.dbengine.criteria.topic;

import com.beltavia.db.schema.fields.DbFieldType;

/**
 * Defines an adhoc field of a database class.
 */
public final class CustomFieldDTO {

    //=============================================================================
    // P U B L I C
    //=============================================================================

    /** Constructor (field type auto). */
    public CustomFieldDTO(final String dbClassName, final String fieldName, final String aliasName) {
        // This form fixes the type to DbFieldType.Auto. Note that the argument order differs from
        // the four-argument form, where the type comes second.
        this(dbClassName, DbFieldType.Auto, fieldName, aliasName);
    }

    /** Constructor. */
    public CustomFieldDTO(final String dbClassName, final DbFieldType fieldType, final String fieldName, final String aliasName) {
        // All four values are fixed after construction and stored without checks. The alias is
        // kept separately from the field name.
        this.m_dbClassName = dbClassName;
        this.m_fieldType = fieldType;
        this.m_fieldName = fieldName;
        this.m_aliasName = aliasName;
    }

    /** {@return class description} */
    public String getDbClassName() {
        return this.m_dbClassName;
    }

    /** {@return field type} */
    public DbFieldType getFieldType() {
        return this.m_fieldType;
    }

    /** {@return field name} */
    public String getFieldName() {
        return this.m_fieldName;
    }

    /** {@return internal name of the field} */
    public String getAliasName() {
        return this.m_aliasName;
    }



    //=============================================================================
    // P R I V A T E
    //=============================================================================

    /** Class description of the database field. */
    private final String m_dbClassName;

    /** Type of this field. */
    private final DbFieldType m_fieldType;

    /** Name of the database field. */
    private final String m_fieldName;

    /** Internal name of the field. */
    private final String m_aliasName;

}
