/*
 * Lists how many items one end of a link may have.
 */
package com.beltavia.db.schema;

public enum LinkCardinality {
    ExactlyOne, ZeroOrOne, ZeroOrMany, OneOrMany
}
