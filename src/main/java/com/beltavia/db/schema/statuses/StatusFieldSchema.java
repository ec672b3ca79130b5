/*
 * Immutable schema of one status that places it by group, optional subgroup and name, and fixes
 * the DbFieldType its value must have. The constructor sets all four values once, and after that
 * they are only read.
 */
package com.beltavia.db.schema.statuses;

import com.beltavia.db.schema.fields.DbFieldType;

public class StatusFieldSchema {

    private final String m_group;
    private final String m_subgroup;
    private final String m_name;
    private final DbFieldType m_valueType;

    public StatusFieldSchema(String group, String subgroup, String name, DbFieldType valueType) {
        m_group = group;
        m_subgroup = subgroup;
        m_name = name;
        m_valueType = valueType;
    }

    public String getGroup() {
        return m_group;
    }

    // null for a status of a group without subgroups
    public String getSubgroup() {
        return m_subgroup;
    }

    public String getName() {
        return m_name;
    }

    public DbFieldType getValueType() {
        return m_valueType;
    }
}
