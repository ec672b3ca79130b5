/*
 * The two ways a filter predicate joins its child predicates.
 */
package com.beltavia.db.dbengine.query;

public enum FilterChainOperation {
	And, Or
}
