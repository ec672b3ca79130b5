package com.beltavia.db.dbengine.criteria.search;

import com.beltavia.db.dbengine.criteria.QueryLimits;
import com.beltavia.system.tools.StringTools;

/**
 * Data transfer object for 'all fields' text search. The object contains:
 * <ul>
 *     <li>the search text</li>
 *     <li>a list of database fields which are searched</li>
 * </ul>
 */
public final class TextSearchDTO {

    //=============================================================================
    // P U B L I C
    //=============================================================================

    /** @return all database fields which should be searched. */
    public SearchFieldDTO[] getDbFields() {
        return this.m_dbFields;
    }

    /** Changes the database fields which should be searched. */
    public void setDbFields(final SearchFieldDTO[] dbFields) {
        // The array is kept by reference; isValid needs at least one entry.
        this.m_dbFields = dbFields;
    }

    /** @return search text. */
    public String getText() {
        return this.m_text;
    }

    /** Changes the search text. */
    public void setText(final String text) {
        // Enrichment depends on the static flag at the moment of this call; text already stored is
        // not rewritten when the flag changes.
        if (isDatabaseCapableOfRegexInLikeClause()) {
            this.m_text = SlavicLettersCoverage.enrich(text);
        }
        else {
            this.m_text = text;
        }
    }

    /** @return whether all parameters of this search DTO are valid */
    public boolean isValid() {
        // A null or empty field array fails before the text is looked at.
        if (null == this.m_dbFields) {
            return false;
        }

        if (this.m_dbFields.length <= 0) {
            return false;
        }

        if (StringTools.hasValue(this.m_text)) {
            // The length is that of the stored text, which with the flag set is enriched, so each
            // s counts as 5 characters: "ss" counts as 10. Unlike DocumentSearchDTO, the coverage
            // is not folded back.
            return (QueryLimits.MIN_SEARCH_TEXT_LEN <= this.m_text.length());
        }
        else {
            return false;
        }
    }

    /**
     * Changes the flag that indicates whether the database supports regular expressions in
     * like clause.
     */
    public static void setDatabaseCapableOfRegexInLikeClause(final boolean capable) {
        // This flag is independent of the one in DocumentSearchDTO, so each class must be set on
        // its own.
        m_capableOfRegexInLikeClause = capable;
    }

    /**
     * @return whether the database supports regular expressions in like clause.
     */
    public static boolean isDatabaseCapableOfRegexInLikeClause() {
        return m_capableOfRegexInLikeClause;
    }



    //=============================================================================
    // P R I V A T E
    //=============================================================================

    /** Flag that indicates whether the database supports regular expressions in like clause. */
    private static boolean m_capableOfRegexInLikeClause = false;

    /** Search text. */
    private String m_text;

    /** All fields which are searched. */
    private SearchFieldDTO[] m_dbFields;

}
