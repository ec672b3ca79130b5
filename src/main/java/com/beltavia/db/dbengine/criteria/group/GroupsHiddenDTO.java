package com.beltavia.db.dbengine.criteria.group;

import com.beltavia.db.schema.fields.DbFieldType;

import java.util.List;

/**
 * Defines a hidden group for a single grouping property.
 **/
public final class GroupsHiddenDTO {

    //=============================================================================
    // P U B L I C
    //=============================================================================

    /** Constructor. */
    public GroupsHiddenDTO(final GroupByDTO groupBy) {
        // Column, name and type are read through from the wrapped grouping, so with a null groupBy
        // those getters throw NullPointerException. The hidden groups stay null until set.
        this.m_groupBy = groupBy;
    }

    /** Set the hidden groups that should be fetched. */
    public void setHiddenGroups(final List<Object> groups) {
        // The list is kept by reference, so later changes by the caller show here.
        this.m_hiddenGroups = groups;
    }

    /** @return the hidden groups of interest. */
    public List<Object> getHiddenGroups() {
        return this.m_hiddenGroups;
    }

    /** @return column index. */
    public int getColumn() {
        return this.m_groupBy.getColumn();
    }

    /** @return database column name. */
    public String getDbFieldName() {
        return this.m_groupBy.getDbFieldName();
    }

    /** @return database type of column. */
    public DbFieldType getDbFieldType() {
        return this.m_groupBy.getDbFieldType();
    }

    @Override
    public String toString() {
        // Before setHiddenGroups is called the list part prints as "null".
        return this.m_groupBy + " " + this.m_hiddenGroups;
    }



    //=============================================================================
    // P R I V A T E
    //=============================================================================

    /** The 'regular' grouping definition. */
    private final GroupByDTO m_groupBy;

    /** The hidden groups of interest. */
    private List<Object> m_hiddenGroups;

}
