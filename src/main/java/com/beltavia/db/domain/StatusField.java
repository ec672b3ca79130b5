package com.beltavia.db.domain;

import java.util.Date;

/**
 * Value of a status with the user and time of its last change
 */
public class StatusField<T> {

    private final T m_value;
    private final String m_changedBy;
    private final Date m_changedOn;

    public StatusField(T value, String changedBy, Date changedOn) {
        m_value = value;
        m_changedBy = changedBy;
        m_changedOn = changedOn;
    }

    public T getValue() {
        return m_value;
    }

    public String getChangedBy() {
        return m_changedBy;
    }

    public Date getChangedOn() {
        return m_changedOn;
    }
}
