/*
 * Groups FilterMode values by comparison kind; getMode switches on it first.
 */
package com.beltavia.db.dbengine.criteria.filter;

public enum FilterDataType {
	String,
	Numeric,
	Auto,
	Nullable
}
