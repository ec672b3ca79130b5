/*
 * Null-tolerant string helpers that treat null like an empty string, except in compareStrings,
 * which orders null first.
 */
package com.beltavia.system.tools;

public final class StringTools {

    private StringTools() {
        throw new Error("Attempt to instantiate static class StringTools");
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean hasValue(String value) {
        return !isEmpty(value);
    }

    public static String getStr(String value) {
        return value == null ? "" : value;
    }

    /**
     * Same as getStr: null becomes "".
     */
    public static String notNull(String value) {
        return getStr(value);
    }

    // null is the smallest string
    public static int compareStrings(String s1, String s2) {
        if (s1 == null) {
            return s2 == null ? 0 : -1;
        }
        // Examples: (null, "a") gives -1, ("a", null) gives 1, and (null, null) gives 0.
        return s2 == null ? 1 : s1.compareTo(s2);
    }

    public static boolean containsAny(String value, String[] parts) {
        if (value == null || parts == null) {
            return false;
        }
        for (String part : parts) {
            // Null parts are skipped, and an empty part matches any non-null value because
            // contains("") is true.
            if (part != null && value.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
