/*
 * Base for filter nodes combining child filters; passing null upward leaves getFilter null unless
 * setFilter is called.
 */
package com.beltavia.db.dbengine.criteria.filter;

public abstract class CompositeFilterDTO extends TableFilterDTO {

	private final TableFilterDTO[] m_tableFilters;
	
	public CompositeFilterDTO(TableFilterDTO[] tableFilters) {
		super(null);
		m_tableFilters = tableFilters;
	}
	
	public final TableFilterDTO[] getTableFilters() {
		return m_tableFilters;
	}
}
