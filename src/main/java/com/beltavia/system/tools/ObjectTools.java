/*
 * Negated null-safe equality, so two nulls count as equal and notEqual(null, null) is false.
 */
package com.beltavia.system.tools;

import java.util.Objects;

public final class ObjectTools {

    private ObjectTools() {
        throw new Error("Attempt to instantiate static class ObjectTools");
    }

    public static boolean notEqual(Object o1, Object o2) {
        return !Objects.equals(o1, o2);
    }
}
