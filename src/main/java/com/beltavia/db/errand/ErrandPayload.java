/*
 * Immutable row of an errand's payload, carrying the errand id, the parent's type and id, the
 * payload JSON text and a meta string. Lists of these are what findReadyPayloads returns.
 */
package com.beltavia.db.errand;

/**
 * Lite POJO for an Errand payload row, as returned by
 * {@link IErrandQueries#findReadyPayloads}.
 */
public final class ErrandPayload {

    private final String m_errandId;
    private final String m_parentType;
    private final String m_parentId;
    private final String m_json;
    private final String m_meta;

    /**
     * No argument is checked, so any field, including the JSON text, may hold null.
     */
    public ErrandPayload(String errandId, String parentType, String parentId,
                         String json, String meta) {
        m_errandId = errandId;
        m_parentType = parentType;
        m_parentId = parentId;
        m_json = json;
        m_meta = meta;
    }

    public String getErrandId() {
        return m_errandId;
    }

    public String getParentType() {
        return m_parentType;
    }

    public String getParentId() {
        return m_parentId;
    }

    public String getJson() {
        return m_json;
    }

    public String getMeta() {
        return m_meta;
    }
}
