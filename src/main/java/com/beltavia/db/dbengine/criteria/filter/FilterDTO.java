/*
 * Holds one filter condition: the pattern value, its FilterMode and flags for negation, case
 * sensitivity and accepting null; every flag starts false until set.
 */
package com.beltavia.db.dbengine.criteria.filter;

public final class FilterDTO {

	/**
	 * Used only by the search pattern pattern mode: support empty string search.
	 */
	private boolean m_acceptNull = false;
	
	/**
	 * Pattern and mode stay null until set, so both getters return null on a freshly built
	 * FilterDTO.
	 */
	private Object m_filter = null;
	private FilterMode m_mode = null;
	
	private boolean m_negate = false;
	
	private boolean m_caseSensitive = false;
	
	public boolean getAcceptNull() {
		return m_acceptNull;
	}
	
	public Object getFilterPattern() {
		return m_filter;
	}
	
	
	public void setAcceptNull(boolean acceptNull) {
		m_acceptNull = acceptNull;
	}
	
	public void setFilterPattern(Object filter) {
		m_filter = filter;
	}

	public FilterMode getMode() {
		return m_mode;
	}
	
	public void setMode(FilterMode mode) {
		m_mode = mode;
	}

	public boolean isNegate() {
		return m_negate;
	}

	public void setNegate(boolean negate) {
		m_negate = negate;
	}

	public boolean isCaseSensitive() {
		return m_caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		m_caseSensitive = caseSensitive;
	}
}
