package com.beltavia.db.dbengine.criteria.search;

import com.beltavia.system.tools.StringTools;

/**
 * Implements a solution to find s/S together with the Slavic variant '\u0161'.
 */
public final class SlavicLettersCoverage {

    /** Stands for an s in the enriched search text. */
    static final String S_COVERAGE = "[s|\u0161]";

    /** Enriches the search text with slavic coverage controls. */
    public static String enrich(final String searchText) {
        String enrichedSearchText = searchText;
        if (StringTools.containsAny(searchText, new String[]{"s", "S"})) {
            // Both cases map to the same lowercase group, so "Sa" becomes S_COVERAGE followed by
            // "a". Text without s or S is returned as is.
            enrichedSearchText = searchText.replaceAll("[sS]", S_COVERAGE);
        }
        return enrichedSearchText;
    }

}
