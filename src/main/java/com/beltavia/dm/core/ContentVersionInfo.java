/*
 * Immutable, serializable record of one saved content version: when it was saved, by whom, its
 * size and its version id.
 */
package com.beltavia.dm.core;

import java.io.Serializable;
import java.util.Date;

public class ContentVersionInfo implements Serializable {

    private final Date m_savedOn;

    private final String m_savedBy;

    private final int m_size;

    private final String m_versionId;

    private static final long serialVersionUID = 1L;

    /**
     * No argument is checked, so the date, saver and version id may be null as passed.
     */
    public ContentVersionInfo(final Date savedOn, final String savedBy, final int size, final String versionId) {
        m_savedOn = savedOn;
        m_savedBy = savedBy;
        m_size = size;
        m_versionId = versionId;
    }

    public final Date getSavedOn() {
        return m_savedOn;
    }

    public final String getSavedBy() {
        return m_savedBy;
    }

    public final int getSize() {
        return m_size;
    }

    public final String getVersionId() {
        return m_versionId;
    }

}
