/*
 * Wraps one child filter as a negation, sharing the child's FilterDTO; a null child throws
 * NullPointerException.
 */
package com.beltavia.db.dbengine.criteria.filter;

public final class NotTableFilterDTO extends TableFilterDTO {

	private final TableFilterDTO m_tableFilter;
	
	public NotTableFilterDTO(final TableFilterDTO tableFilter) {
		super(tableFilter.getFilter());
		m_tableFilter = tableFilter;
	}
	public TableFilterDTO getTableFilter() {
		return m_tableFilter;
	}
}
