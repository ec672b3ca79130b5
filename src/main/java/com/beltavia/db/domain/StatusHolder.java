/*
 * Keeps an item's status values in one map keyed by group, subgroup and name. initStatus replaces
 * any earlier value under the same key, and getStatus returns null for a key it does not hold.
 */
package com.beltavia.db.domain;

import java.util.Date;
import java.util.HashMap;

/**
 * Statuses of an item by group, subgroup and name
 */
public class StatusHolder {

    private final HashMap<String, StatusField<?>> m_statuses = new HashMap<String, StatusField<?>>();

    /**
     * A null subgroup becomes an empty segment, so key("A", null, "B") gives "A//B", the same key
     * as an empty subgroup.
     */
    private static String key(String group, String subgroup, String name) {
        return group + "/" + (subgroup != null ? subgroup : "") + "/" + name;
    }

    public StatusField<?> getStatus(String group, String subgroup, String name) {
        return m_statuses.get(key(group, subgroup, name));
    }

    public StatusField<?> getStatus(String group, String name) {
        return getStatus(group, null, name);
    }

    public void initStatus(String group, String subgroup, String name, Object value, String changedBy, Date changedOn) {
        m_statuses.put(key(group, subgroup, name), new StatusField<Object>(value, changedBy, changedOn));
    }
}
