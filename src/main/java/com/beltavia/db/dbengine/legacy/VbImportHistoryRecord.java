package com.beltavia.db.dbengine.legacy;

import java.util.Date;

/**
 * Mutable holder for one import history row. Nothing is validated, so year and docType may hold
 * any int, including 0 or negatives, and every reference field may be null.
 */
public final class VbImportHistoryRecord {
    private String m_itemId;
    private String m_vbGuid;
    private String m_kanton;
    private int m_year;
    private int m_docType;
    private Date m_importedOn;
    private String m_importedBy;

    /**
     * Three Strings come first and the two ints are adjacent, so swapping itemId with vbGuid, or
     * year with docType, still compiles.
     */
    public VbImportHistoryRecord(String itemId, String vbGuid, String kanton, int year, int docType, Date importedOn, String importedBy) {
        m_itemId = itemId;
        m_vbGuid = vbGuid;
        m_kanton = kanton;
        m_year = year;
        m_docType = docType;
        // Kept by reference, so later changes the caller makes to this Date show through
        // getImportedOn.
        m_importedOn = importedOn;
        m_importedBy = importedBy;
    }
    
    /**
     * @return the m_itemId
     */
    public final String getItemId() {
        return m_itemId;
    }
    
    /**
     * @param itemId the m_itemId to set
     */
    public final void setItemId(String itemId) {
        m_itemId = itemId;
    }
    
    /**
     * @return the m_vbGuid
     */
    public final String getVbGuid() {
        return m_vbGuid;
    }
    
    /**
     * @param vbGuid the m_vbGuid to set
     */
    public final void setVbGuid(String vbGuid) {
        m_vbGuid = vbGuid;
    }
    
    /**
     * @return the m_kanton
     */
    public final String getKanton() {
        return m_kanton;
    }
    
    /**
     * @param kanton the m_kanton to set
     */
    public final void setKanton(String kanton) {
        m_kanton = kanton;
    }
    
    /**
     * @return the m_year
     */
    public final int getYear() {
        return m_year;
    }
    
    /**
     * @param year the m_year to set
     */
    public final void setYear(int year) {
        m_year = year;
    }
    
    /**
     * @return the m_docType
     */
    public final int getDocType() {
        return m_docType;
    }
    
    /**
     * @param docType the m_docType to set
     */
    public final void setDocType(int docType) {
        m_docType = docType;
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
     * @return the m_importedBy
     */
    public final String getImportedBy() {
        return m_importedBy;
    }
    
    /**
     * @param importedBy the m_importedBy to set
     */
    public final void setImportedBy(String importedBy) {
        m_importedBy = importedBy;
    }

}
