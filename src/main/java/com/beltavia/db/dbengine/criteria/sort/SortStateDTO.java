package com.beltavia.db.dbengine.criteria.sort;

import com.beltavia.db.schema.fields.DbFieldType;

/**
 * Defines a single sort property.
 */
public final class SortStateDTO {

    //=============================================================================
    // P U B L I C
    //=============================================================================

    /** Constructor. */
    public SortStateDTO(final int column, final String dbFieldName, final DbFieldType dbFieldType, final boolean ascending) {
        // Unlike GroupByDTO, the order is given explicitly. Only the order may change later.
        this.m_column = column;
        this.m_dbFieldName = dbFieldName;
        this.m_dbFieldType = dbFieldType;
        this.m_ascending = ascending;
    }

    /** @return column index. */
    public int getColumn() {
        return this.m_column;
    }

    /** @return order method. */
    public boolean isAscending() {
        return this.m_ascending;
    }

    /** Changes the order method. */
    public void setAscending(final boolean ascending) {
        this.m_ascending = ascending;
    }

    /** @return database column name. */
    public String getDbFieldName() {
        return this.m_dbFieldName;
    }

    /** @return database type of column. */
    public DbFieldType getDbFieldType() {
        return this.m_dbFieldType;
    }

    @Override
    public String toString() {
        // The string form appends the current order, e.g. "name desc", so it changes after
        // setAscending.
        return this.m_dbFieldName + (this.m_ascending ? " asc" : " desc");
    }



    //=============================================================================
    // P R I V A T E
    //=============================================================================

    /** Column index. */
    private final int m_column;

    /** Flag which indicates the sort order. */
    private boolean m_ascending;

    /** Database column name. */
    private final String m_dbFieldName;

    /** Database type of column. */
    private final DbFieldType m_dbFieldType;

}
