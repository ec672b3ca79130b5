package com.beltavia.db.dbengine.criteria.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * This filter is the result of the interaction by the user with the popup filter.
 * Apark from the global filter, specifying the list of dara either to include in the result (jContains) or not (jNotContains).
 * 
 * The presence of this filter can cause the search process to be break: if NOT and list is emptyu.
 */
public final class CellValuesTableFilterDTO extends TableFilterDTO {

	/**
	 * Global filter condition
	 */
	private final TableFilterDTO m_tableFilter;

	/**
	 * List of items to be included in or excluded from the result set.
	 */
	private final List<Object> m_values;

	/**
	 * values is copied, so later changes to the caller's list do not affect this filter. Both
	 * values and tableFilter must be non-null, because addAll and getFilter are called on them
	 * here.
	 */
	public CellValuesTableFilterDTO(final List<Object> values, TableFilterDTO tableFilter) {
		super(tableFilter.getFilter());
		m_tableFilter = tableFilter;
		m_values = new ArrayList<Object>();
		m_values.addAll(values);
	}
	public TableFilterDTO getTableFilter() {
		return m_tableFilter;
	}
	
	/**
	 * Returns the internal copy itself, so changes through it alter this filter.
	 */
	public List<Object> getValue() {
		return m_values;
	}	
}
