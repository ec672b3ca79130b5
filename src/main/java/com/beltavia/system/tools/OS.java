/*
 * Detects Windows and Mac from the os.name property, lowercased once at class load; a missing
 * property gives an empty name, so both checks return false.
 */
package com.beltavia.system.tools;

import java.util.Locale;

public final class OS {

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    private OS() {
        throw new Error("Attempt to instantiate static class OS");
    }

    public static boolean isFamilyWindows() {
        return OS_NAME.startsWith("windows");
    }

    public static boolean isFamilyMac() {
        return OS_NAME.startsWith("mac");
    }
}
