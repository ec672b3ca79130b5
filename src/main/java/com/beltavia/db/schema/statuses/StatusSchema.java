/*
 * Top of a status schema, holding the groups it was built with as the given array.
 */
package com.beltavia.db.schema.statuses;

public class StatusSchema {

    private final StatusGroupSchema[] m_groups;

    public StatusSchema(StatusGroupSchema... groups) {
        m_groups = groups;
    }

    public StatusGroupSchema[] getAllGroups() {
        return m_groups;
    }
}
