/*
 * Base filter-tree node holding one FilterDTO; final accessors keep subclasses on this one field.
 */
package com.beltavia.db.dbengine.criteria.filter;

public class TableFilterDTO {

	private FilterDTO m_filter;

	public TableFilterDTO(final FilterDTO filter) {
		m_filter = filter;
	}
	
	public final FilterDTO getFilter() {
		return m_filter;
	}

	public final void setFilter(final FilterDTO filter) {
		m_filter = filter;
	}
}
