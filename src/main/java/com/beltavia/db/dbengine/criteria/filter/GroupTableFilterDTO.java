package com.beltavia.db.dbengine.criteria.filter;

/**
 * Represent the filter to a DB column used within sql via parametrized reference.
 * 
 * Implies additional sql: left join ... on group name
 * 
 * The user is able to place same value many times ? Woher assume that the GROUP are mutually exclusive ?
 * Will be solved via distinct after the query execution ?
 */
public final class GroupTableFilterDTO extends TableFilterDTO {

	/**
	 * Group name is concatenated with the group value in case if only 
	 * the name is not enough for group resolution.
	 */
	private final Object m_value;
	
	/**
	 * The value is final, but the filter can still be replaced through the setFilter method
	 * inherited from TableFilterDTO.
	 */
	public GroupTableFilterDTO(final Object value, final FilterDTO filter) {
		super(filter);
		m_value = value;
	}
	
	public Object getValue() {
		return m_value;
	}
}
