package com.beltavia.db.schema;

import java.util.Objects;

/**
 * Pair of the parent (from) and child (to) DB classes of a link
 */
public final class FromTo {
    public final String fromDbClass;
    public final String toDbClass;

    public FromTo(String fromDbClass, String toDbClass) {
        this.fromDbClass = fromDbClass;
        this.toDbClass = toDbClass;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FromTo && fromDbClass.equals(((FromTo) obj).fromDbClass) && toDbClass.equals(((FromTo) obj).toDbClass);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fromDbClass, toDbClass);
    }
}
