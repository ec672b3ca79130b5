/*
 * Static stream helpers: one copies a stream into another, and one reads a whole stream into a
 * byte array.
 */
package com.beltavia.system.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOTools {

    private IOTools() {
        throw new Error("Attempt to instantiate static class IOTools");
    }

    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        // transferTo leaves both streams open and returns the number of bytes copied.
        return in.transferTo(out);
    }

    // Reads the stream to its end and closes it
    public static byte[] copyStreamToByteArray(InputStream in) throws IOException {
        // Try-with-resources closes the caller's stream even when copying throws.
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(is, out);
            return out.toByteArray();
        }
    }
}
