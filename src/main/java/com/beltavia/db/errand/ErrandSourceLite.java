/*
 * Immutable holder for one Errand source row: its item id, producer type, creation time and
 * creator, all set in the constructor.
 */
package com.beltavia.db.errand;

import java.util.Date;

/**
 * Lite, immutable POJO for an Errand source row.
 */
public final class ErrandSourceLite {

    private final String m_itemId;
    private final String m_producerType;
    private final Date m_createdOn;
    private final String m_createdBy;

    /**
     * The constructor checks no argument, so null values are kept as given.
     */
    public ErrandSourceLite(String itemId, String producerType,
                            Date createdOn, String createdBy) {
        m_itemId = itemId;
        m_producerType = producerType;
        m_createdOn = createdOn;
        m_createdBy = createdBy;
    }

    public String getItemId() {
        return m_itemId;
    }

    public String getProducerType() {
        return m_producerType;
    }

    public Date getCreatedOn() {
        return m_createdOn;
    }

    public String getCreatedBy() {
        return m_createdBy;
    }
}
