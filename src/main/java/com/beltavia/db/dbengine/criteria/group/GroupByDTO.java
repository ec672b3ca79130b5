package com.beltavia.db.dbengine.criteria.group;

import com.beltavia.db.schema.fields.DbFieldType;

/** Defines a single grouping property. */
public final class GroupByDTO {

    //=============================================================================
    // P U B L I C
    //=============================================================================

    /** Constructor. */
    public GroupByDTO(final int column, final String dbFieldName, final DbFieldType dbFieldType) {
        // Sort order starts ascending. Column, name and type are fixed after construction; only
        // the order can change later.
        this.m_column = column;
        this.m_dbFieldName = dbFieldName;
        this.m_dbFieldType = dbFieldType;
        this.m_ascending = true;
    }

    /** {@return column index} */
    public int getColumn() {
        return this.m_column;
    }

    /** {@return database column name} */
    public String getDbFieldName() {
        return this.m_dbFieldName;
    }

    /** {@return database type of column} */
    public DbFieldType getDbFieldType() {
        return this.m_dbFieldType;
    }

    /** Changes the sort order. */
    public void setAscending(final boolean ascending) {
        this.m_ascending = ascending;
    }

    /** {@return whether the sort order is ascending} */
    public boolean isAscending() {
        return this.m_ascending;
    }

    @Override
    public String toString() {
        // The string form is the column name alone, without the sort order, unlike SortStateDTO.
        return this.m_dbFieldName;
    }



    //=============================================================================
    // P R I V A T E
    //=============================================================================

    /** Column index. */
    private final int m_column;

    /** Database column name. */
    private final String m_dbFieldName;

    /** Database type of column. */
    private final DbFieldType m_dbFieldType;

    /** Flag which indicates the sort order. */
    private boolean m_ascending;

}
