package com.beltavia.db.dbengine.criteria.search;

import com.beltavia.db.schema.fields.DbFieldType;

/**
 * Defines one of the database fields which are used in a 'free text search'.
 */
public final class SearchFieldDTO {

    //=============================================================================
    // P U B L I C
    //=============================================================================

    /**
     * Constructor.
     *
     * @param fieldName Name of a database field column.
     * @param fieldType Database type of the same column.
     * @param maxLength Maximum length of the string to search in the respective column.
     */
    public SearchFieldDTO(final String fieldName, final DbFieldType fieldType, final int maxLength) {
        // All three values are fixed after construction. The maximum length is stored as given,
        // with no range check here.
        this.m_dbFieldName = fieldName;
        this.m_dbFieldType = fieldType;
        this.m_maxLength = maxLength;
    }

    /** @return database column name. */
    public String getDbFieldName() {
        return this.m_dbFieldName;
    }

    /** @return database type of column. */
    public DbFieldType getDbFieldType() {
        return this.m_dbFieldType;
    }

    /** @return maximum length of the string to search in the respective column. */
    public int getMaxLength() {
        return this.m_maxLength;
    }


    /** Database column name. */
    private final String m_dbFieldName;

    /** Database type of column. */
    private final DbFieldType m_dbFieldType;

    /** Maximum length of the string to search in the respective column. */
    private final int m_maxLength;

}
