/*
 * Lists the filter comparison modes, each tagged with a FilterDataType and an id that is unique
 * only within that type, so getMode looks a mode up by the pair.
 */
package com.beltavia.db.dbengine.criteria.filter;

public enum FilterMode {
	STANDARD(FilterDataType.Auto, -1),
	EQUALS(FilterDataType.String, 0),
	CONTAINS(FilterDataType.String, 1),
	BEGINS_WITH(FilterDataType.String, 2),
	ENDS_WITH(FilterDataType.String, 3),
	LT(FilterDataType.Numeric, 0),
	LE(FilterDataType.Numeric, 1),
	EQ(FilterDataType.Numeric, 2),
	GE(FilterDataType.Numeric, 3),
	GT(FilterDataType.Numeric, 4),
	IS_NULL(FilterDataType.Nullable, 0),
	IS_NULL_OR_FALSE(FilterDataType.Nullable, -1),
	NOT_NULL(FilterDataType.Nullable, 1),
	IS_NOT_NULL_AND_TRUE(FilterDataType.Nullable, 2);
	
	private FilterDataType m_type;
	private int m_id;

	FilterMode(final FilterDataType type, final int id) {
		m_type = type;
		m_id = id;
	}
	
	/**
	 * Unmatched String or Numeric ids and the Auto type all yield STANDARD, while for Nullable any
	 * unmatched id yields NOT_NULL: (Nullable, 7) gives NOT_NULL but (Numeric, 7) gives STANDARD.
	 * A null type throws NullPointerException from the switch.
	 */
	public static FilterMode getMode(final FilterDataType type, final int id) {
		switch (type) {
		case String:
			if (EQUALS.getId() == id) {
				return EQUALS;
			} else if (CONTAINS.getId() == id) {
				return CONTAINS;
			} else if (BEGINS_WITH.getId() == id) {
				return BEGINS_WITH;
			} else if (ENDS_WITH.getId() == id) {
				return ENDS_WITH;
			}
			break;
		case Numeric:
			if (LT.getId() == id) {
				return LT;
			} else if (LE.getId() == id) {
				return LE;
			} else if (EQ.getId() == id) {
				return EQ;
			} else if (GE.getId() == id) {
				return GE;
			} else if (GT.getId() == id) {
				return GT;
			}
			break;
		case Auto:
			return STANDARD;
		case Nullable:
			if (IS_NULL.getId() == id) {
				return IS_NULL;
			} else if (IS_NULL_OR_FALSE.getId() == id) {
				return IS_NULL_OR_FALSE;
			} else if (IS_NOT_NULL_AND_TRUE.getId() == id) {
				return IS_NOT_NULL_AND_TRUE;
			} else {
				return NOT_NULL;
			}
		default:
			break;
		}
		return STANDARD;
	}
	
	/**
	 * The id is private, so ids are compared only inside this enum.
	 */
	private int getId() {
		return m_id;
	}
	
	public FilterDataType getType() {
		return m_type;
	}
}
