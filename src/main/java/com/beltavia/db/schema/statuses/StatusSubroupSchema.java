/*
 * Plain list of status definitions, also used as the base of a group, which adds subgroups.
 */
package com.beltavia.db.schema.statuses;

public class StatusSubroupSchema {

    private final StatusFieldSchema[] m_statuses;

    public StatusSubroupSchema(StatusFieldSchema... statuses) {
        m_statuses = statuses;
    }

    public StatusFieldSchema[] getAllStatuses() {
        return m_statuses;
    }
}
