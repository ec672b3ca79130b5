/*
 * Operators a field filter applies. FieldFilter.not maps each one to its opposite (Greater to
 * LessOrEqual, for example), so any new constant needs a case there.
 */
package com.beltavia.db.dbengine.query;

public enum SearchOperation {
    Equals,
    NotEquals,
    Greater,
    GreaterOrEqual,
    Less,
    LessOrEqual,
    IsNull,
    IsNotNull,
    StartsWith,
    StartsWithIgnoreCase,
    Contains,
    ContainsIgnoreCase,
    NotContains,
    NotContainsIgnoreCase,
    NotStartsWith,
    NotStartsWithIgnoreCase
}
