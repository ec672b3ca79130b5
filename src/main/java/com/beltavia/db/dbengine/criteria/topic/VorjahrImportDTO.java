/*
 * Holds the settings for filtering records against a previous-year import: a tax year range, a
 * year-transfer link name and two filter flags. The to year is set only inside setTaxYearFrom, so
 * both years read 0 until it is called.
 */
package com.beltavia.db.dbengine.criteria.topic;

/**
 * Settings for filtering records with respect to a previous-year import.
 *
 */
public final class VorjahrImportDTO 
{
    /**
     * Candidate link names for setYearTransferLink; the setter itself accepts any string,
     * including null.
     */
    public static final String NP_LINK   = "Link_NPYearTransfer_NPDeclaration_NPDeclaration";
    public static final String JP_LINK   = "Link_JPYearTransfer_JPDeclaration_JPDeclaration";
    public static final String LA_LINK   = "Link_LAYearTransfer_Lohnausweis_Lohnausweis";
    public static final String MWST_LINK = "Link_MwstYearTransfer_MwstDeclaration_MwstDeclaration";
    
    private int    m_taxYearFrom;
    private int    m_taxYearTo;
    private String m_yearTransferLink;
    private boolean m_filterAlreadyImported;
    private boolean m_filterChangedAfterVorjahrImport;
    
    /**
     * Also sets taxYearTo to the following year.
     * @param taxYearFrom the taxYearFrom to set
     */
    public void setTaxYearFrom(int taxYearFrom)
    {
        m_taxYearFrom = taxYearFrom;
        // The range always spans one year: from 2022 gives to 2023. No setter changes the to year
        // on its own.
        m_taxYearTo = 1 + m_taxYearFrom;
    }

    /**
     * @param yearTransferLink the yearTransferLink to set
     */
    public void setYearTransferLink(String yearTransferLink)
    {
        m_yearTransferLink = yearTransferLink;
    }
    
    /**
     * Both filter flags default to false until set.
     */
    public void setFilterAlreadyImported(boolean filterAlreadyImported)
    {
        m_filterAlreadyImported = filterAlreadyImported;
    }

    public void setFilterChangedAfterVorjahrImport(boolean filterChangedAfterVorjahrImport)
    {
        m_filterChangedAfterVorjahrImport = filterChangedAfterVorjahrImport;
    }

    /**
     * @return the taxYearFrom
     */
    public int getTaxYearFrom()
    {
        return m_taxYearFrom;
    }

    /**
     * @return the taxYearTo
     */
    public int getTaxYearTo()
    {
        return m_taxYearTo;
    }
    
    public boolean isFilterAlreadyImported()
    {
        return m_filterAlreadyImported;
    }
    
    public boolean isFilterChangedAfterVorjahrImport()
    {
        return m_filterChangedAfterVorjahrImport;
    }

    /**
     * @return the yearTransferLink
     */
    public String getYearTransferLink()
    {
        // Returns null until setYearTransferLink is called.
        return m_yearTransferLink;
    }
    
}
