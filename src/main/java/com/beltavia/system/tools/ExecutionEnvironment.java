/*
 * Static helper that reports the current working directory, read from the user.dir system property
 * and made absolute.
 */
package com.beltavia.system.tools;

import java.io.File;

public final class ExecutionEnvironment {

    private ExecutionEnvironment() {
        throw new Error("Attempt to instantiate static class ExecutionEnvironment");
    }

    // The directory the program was started from
    public static String getExecutionDirectory() {
        return new File(System.getProperty("user.dir")).getAbsolutePath();
    }
}
