/*
 * Hashes a password with SHA-256 into lowercase hex and compares a password with a stored hex
 * hash. Null and empty passwords give no hash at all.
 */
package com.beltavia.system.tools.sha;

import com.beltavia.system.tools.StringTools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA256 {

    private SHA256() {
        throw new Error("Attempt to instantiate static class SHA256");
    }

    // Hex string of the SHA-256 hash, null for an empty password
    public static String calculateHexHash(String password) {
        // Null or empty password gives null rather than the hash of "".
        if (StringTools.isEmpty(password)) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder bld = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // %02x gives two hex digits per byte, negative bytes included, so the result is
                // always 64 characters.
                bld.append(String.format("%02x", b));
            }
            return bld.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-256, so this is not expected.
            throw new Error("SHA-256 is not supported", e);
        }
    }

    // An empty password matches an empty hash
    public static boolean arePasswordsEqual(String password, String passwordHash) {
        String hash = calculateHexHash(password);
        // If either side is empty, the result is true only when both are: an empty password with a
        // stored hash gives false.
        if (hash == null || StringTools.isEmpty(passwordHash)) {
            return hash == null && StringTools.isEmpty(passwordHash);
        }
        // Ignoring case lets a hash stored in uppercase hex match.
        return hash.equalsIgnoreCase(passwordHash);
    }
}
