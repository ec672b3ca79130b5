package com.beltavia.db.dbengine.criteria.search;

import com.beltavia.db.dbengine.criteria.QueryLimits;
import com.beltavia.system.tools.StringTools;

/**
 * Defines the properties of a 'free text search' for documents.
 */
public final class DocumentSearchDTO {

    //=============================================================================
    // P U B L I C
    //=============================================================================


    /** @return free text search input. */
    public String getText() {
        return this.m_text;
    }

    /** Changes the free text search input. */
    public void setText(final String text) {
        // Enrichment depends on the static flag at the moment of this call; changing the flag
        // later does not rewrite text already stored.
        if (isDatabaseCapableOfRegexInLikeClause()) {
            this.m_text = SlavicLettersCoverage.enrich(text);
        }
        else {
            this.m_text = text;
        }
    }

    /** @return whether all parameters of this search DTO are valid */
    public boolean isValid() {
        if (StringTools.hasValue(this.m_text)) {
            // Each coverage group is folded back to one "s" so the minimum counts input letters.
            // For example, "Sas" is stored as 11 characters but measured as 3.
            return (QueryLimits.MIN_DOCUMENT_TEXT_LEN <= this.m_text.replace(SlavicLettersCoverage.S_COVERAGE, "s").length());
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
        // The flag is static and shared by every instance, separate from the flag in
        // TextSearchDTO. It must be set before setText to take effect.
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

    /** Free text search input. */
    private String m_text;

}
