package com.beltavia.db.schema.statuses;

/**
 * Group of statuses: either its own statuses or subgroups of statuses
 */
public class StatusGroupSchema extends StatusSubroupSchema {

    private final StatusSubroupSchema[] m_subgroups;

    public StatusGroupSchema(StatusSubroupSchema[] subgroups, StatusFieldSchema... statuses) {
        super(statuses);
        m_subgroups = subgroups;
    }

    public boolean hasSubgroups() {
        return m_subgroups != null && m_subgroups.length > 0;
    }

    public StatusSubroupSchema[] getAllSubgroups() {
        return m_subgroups;
    }
}
