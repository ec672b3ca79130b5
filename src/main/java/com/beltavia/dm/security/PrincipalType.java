package com.beltavia.dm.security;

/**
 * Type of a principal. The string form of a principal is the one-letter alias of its type followed by its name.
 */
public enum PrincipalType {
    User("U"), Group("G");

    private final String m_alias;

    PrincipalType(String alias) {
        m_alias = alias;
    }

    public static PrincipalType valueOfAlias(String alias) throws IllegalArgumentException {
        for (PrincipalType type : values()) {
            if (type.m_alias.equals(alias)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown principal type '" + alias + "'");
    }

    @Override
    public String toString() {
        return m_alias;
    }
}
