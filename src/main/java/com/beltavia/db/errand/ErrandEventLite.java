/*
 * Immutable holder for one Errand event row: item id, status, message, creation time and creator.
 * All of these are set once in the constructor and read back through getters.
 */
package com.beltavia.db.errand;

import java.util.Date;

/**
 * Lite POJO for an Errand lifecycle event row.
 */
public final class ErrandEventLite {

    private final String m_itemId;
    private final String m_status;
    private final String m_message;
    private final Date m_createdOn;
    private final String m_createdBy;

    /**
     * No argument is checked, so any field may hold null, for example a row with no message.
     */
    public ErrandEventLite(String itemId, String status, String message,
                           Date createdOn, String createdBy) {
        m_itemId = itemId;
        m_status = status;
        m_message = message;
        m_createdOn = createdOn;
        m_createdBy = createdBy;
    }

    public String getItemId() {
        return m_itemId;
    }

    public String getStatus() {
        return m_status;
    }

    public String getMessage() {
        return m_message;
    }

    public Date getCreatedOn() {
        return m_createdOn;
    }

    public String getCreatedBy() {
        return m_createdBy;
    }
}
