package com.beltavia.db.dbengine.criteria.topic;

/**
 * Configurator for a query to return all documents of type BelegDokument that are registered for a specific parent object;
 * the parent has to be identified by its object type (Mandant/NP/JP) and its id otherwise the query won't work.
 */
public final class BelegDocumentInfoDTO {

    //=============================================================================
    // TYPES
    //=============================================================================

    /** Type of parent objects that can be used in a query for documents. */
    public enum DocumentParent {
        /** Mandant. */
        Mandant,
        /** Natuerliche Person. */
        NP,
        /** Juristische Person. */
        JP
    }

    /** Collection of adhoc queries that can be executed selectively instead of the standard documents query */
    public enum BelegAdhocQuery {
        /** Generates a CountInfo row for each category of a mandant's Belegdocuments */
        CountCategories,
        /** Generates a CountInfo row for each existing ChecklisteModul of a mandant */
        CountModuleAnchors,
        /** Generates a CountInfo row for each Deklaration of a mandant; count is the number of documents */
        CountDocsPerDeclOfMandant
    }



    //=============================================================================
    // CONSTANTS
    //=============================================================================

    /** Arrays that signals that no filter shall be applied. */
    private static final String[] NO_CATEGORY_IDS = new String[0];

    /** Name of the relationship from mandant to belegdocument backreference. */
    public static final String MANDNT_LINK = "Link_MandantBelegDokumente_MandantCH_BelegDocument";

    /** Name of the relationship from npdeclaration to belegdocument backreference. */
    public static final String NP_LINK = "Link_NPBelegDokumente_NPDeclaration_BelegDocument";

    /** Name of the relationship from jpdeclaration to belegdocument backreference. */
    public static final String JP_LINK = "Link_JPBelegDokumente_JPDeclaration_BelegDocument";



    //=============================================================================
    // P U B L I C
    //=============================================================================

    /** @return id of the parent object. */
    public String getParentId() {
        return this.m_parentId;
    }

    /** Sets the id of the parent object. */
    public void setParentId(final String parentId) {
        this.m_parentId = parentId;
    }

    /** @return the type of the parent object. */
    public DocumentParent getDocumentParentType() {
        return this.m_parentType;
    }

    /** Sets the type of the parent object. */
    public void setDocumentParentType(final DocumentParent parentType) {
        this.m_parentType = parentType;
    }

    /** @return the relationship from parent item to belegdocuments. */
    public String getBelegDocumentParentLink() {
        // A null parent type falls through to the mandant link, so an unset type is treated like
        // Mandant here. Each enum value maps to its own link.
        if (null != this.m_parentType) {
            switch (this.m_parentType) {
            case Mandant:
                return MANDNT_LINK;
            case NP:
                return NP_LINK;
            case JP:
                return JP_LINK;
            default:
                break;
            }
        }

        return MANDNT_LINK;
    }

    /** @return the ids of the Belegdokument categories to be fetched. */
    public String[] getCategoryIds() {
        // Null categories come back as a shared zero-length array, which means no filter; callers
        // never get null.
        return (null == this.m_categoryIds)
                ? NO_CATEGORY_IDS
                : this.m_categoryIds;
    }

    /** Defines the categories that should be fetched. */
    public void setCategoryIds(final String[] categoryIds) {
        // The array is kept by reference; later changes by the caller show here.
        this.m_categoryIds = categoryIds;
    }

    /** @return whether the query should order by category. */
    public boolean isOrderedByCategory() {
        return this.m_orderedByCategory;
    }

    /** Defines whether the query should use an ORDER BY category clause. */
    public void setOrderedByCategory(final boolean orderedByCategory) {
        this.m_orderedByCategory = orderedByCategory;
    }

    /** Establishes whether ordering by anchorName is available. */
    public void setCanOrderByAnchorName(final boolean canOrderByAnchorName) {
        this.m_canOrderByAnchorName = canOrderByAnchorName;
    }

    /** @return whether the query should order by anchorName instead of by document count. */
    public boolean isOrderedByAnchorName() {
        // Ordering by anchorName is reported only when both flags are true. Setting
        // orderedByAnchorName alone has no effect, and the two setters may be called in either
        // order.
        return this.m_canOrderByAnchorName && this.m_orderedByAnchorName;
    }

    /** Defines whether the query should use an ORDER BY anchorName clause. */
    public void setOrderedByAnchorName(final boolean orderedByAnchorName) {
        this.m_orderedByAnchorName = orderedByAnchorName;
    }

    /** Set the comma separated string of Violates attribute values that should be selected. */
    public void setAnchorViolations(final String commaSepStr) {
        this.m_anchorViolations = commaSepStr;
    }

    /**
     * @return the comma separated string of Violates attribute values that should be selected; if no
     *         such string has been established, then "''" is returned which signals that non-violates instances shall be selected.
     */
    public String getAnchorViolations() {
        // The default is the two-character text of two single quotes, not an empty string. Any
        // value that was set is returned verbatim, so it must already be in the comma separated
        // form.
        return (null == this.m_anchorViolations)
                ? "''"
                : this.m_anchorViolations;
    }

    /** @return true if the configurator coveys an ad hoc query request */
    public boolean isAdhocQuery() {
        // Any non-null adhoc query marks the request as ad hoc; setAdhocQuery(null) clears it
        // again.
        return null != this.m_adhocQuery;
    }

    /** @return the type of adhoc query to perform */
    public BelegAdhocQuery getAdhocQuery() {
        return this.m_adhocQuery;
    }

    /**
     * Defines the type of adhoc query to perform. Setting such a query may preempt the standard query to return
     * BelegDocuments.
     */
    public void setAdhocQuery(final BelegAdhocQuery adhocQuery) {
        this.m_adhocQuery = adhocQuery;
    }





    //=============================================================================
    // P R I V A T E
    //=============================================================================

    /** Id of the parent object. */
    private String m_parentId;

    /** Type of the parent object. */
    private DocumentParent m_parentType;

    /** Categories that should be fetched. */
    private String[] m_categoryIds;

    /** Order the documents by category. */
    private boolean m_orderedByCategory;

    /** Flag which indicates whether ordering by anchorName is available. */
    private boolean m_canOrderByAnchorName;

    /** Order the documents by anchorName instead of by document count; works only if m_canOrderByAnchorName is true. */
    private boolean m_orderedByAnchorName;

    /** Ad hoc selector for anchor nodes. */
    private String m_anchorViolations;

    /** Defines the adhoc query that may be performed. */
    private BelegAdhocQuery m_adhocQuery;
}
