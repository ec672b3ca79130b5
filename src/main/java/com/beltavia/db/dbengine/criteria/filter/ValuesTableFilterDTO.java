package com.beltavia.db.dbengine.criteria.filter;

/**
 * Will be used in some next step by the jIn/jNoIn gui mechanic. 
 * Represent the filter by values possibly with different operations.
 * Architecture will support, but till this point not used.
 */
public final class ValuesTableFilterDTO extends TableFilterDTO {

	private Object[] m_values;

	/**
	 * The array is stored, not copied, so changes the caller makes to it show through getValues.
	 */
	public ValuesTableFilterDTO(Object[] values, FilterDTO filter) {
		super(filter);
		m_values = values;
	}
	
	public Object[] getValues() {
		return m_values;
	}
	
	public void setValues(Object[] values) {
		m_values = values;
	}
}
