package com.beltavia.db.dbengine.legacy;

import java.util.Date;

/**
 * Plain holder for one archive import entry. No field is validated, and null is accepted
 * everywhere.
 */
public final class ImportHistoryRecord {
    private String m_archiveId;
    private Date m_importedOn;
    /**
     * Kept as a String, not a number. Nothing here parses it.
     */
    private String m_importCount;

    public ImportHistoryRecord(String archiveId, Date importedOn, String importCount) {
        m_archiveId = archiveId;
        // The Date is kept by reference, so later changes the caller makes to it show through
        // getImportedOn.
        m_importedOn = importedOn;
        m_importCount = importCount;
    }
    
    /**
     * @return the m_archiveId
     */
    public final String getArchiveId() {
        return m_archiveId;
    }
    
    /**
     * @param archiveId the m_archiveId to set
     */
    public final void setArchiveId(String archiveId) {
        m_archiveId = archiveId;
    }
    
    /**
     * @return the m_importedOn
     */
    public final Date getImportedOn() {
        return m_importedOn;
    }
    
    /**
     * @param importedOn the m_importedOn to set
     */
    public final void setImportedOn(Date importedOn) {
        m_importedOn = importedOn;
    }

    /**
     * @return the ImportCount
     */
    public final String getImportCount() {
        return m_importCount;
    }
    
    /**
     * @param importCount the m_importCount to set
     */
    public final void setImportCount(String importCount) {
        m_importCount = importCount;
    }

}
