/*
 * Collects the distinct values returned for one requested column, keeping at most
 * QueryLimits.MAX_DISTINCT_VALUES of them in arrival order and flagging when more were offered;
 * column and field name are read through from the request.
 */
package com.beltavia.db.dbengine.criteria.distinct;

import com.beltavia.db.dbengine.criteria.QueryLimits;

import java.util.LinkedList;
import java.util.List;

public final class DistinctValuesResponseDTO {

	private final DistinctValuesRequestDTO m_request;
	private final List<Object> m_distinctValues;
	
	/**
	 * True once more values were offered than the limit allows
	 */
	private boolean m_maxItemCountOverflow;
	
	public DistinctValuesResponseDTO(final DistinctValuesRequestDTO request) {
		m_request = request;
		m_distinctValues = new LinkedList<Object>(); 
		m_maxItemCountOverflow = false;
	}
	
	public void addDistinctValue(Object distinctValue) {
		// Once the list holds 30 values, each further value is dropped and only sets the overflow
		// flag, so the 31st call adds nothing and the flag then stays true.
		if (m_distinctValues.size() < QueryLimits.MAX_DISTINCT_VALUES) {
			m_distinctValues.add(distinctValue);
		} else {
			// Overflow on number of items
			m_maxItemCountOverflow = true;
		}
	}
	
	public boolean isMaxItemCountOverflow() {
		return m_maxItemCountOverflow;
	}
	
	public List<Object> getDistinctValues() {
		return m_distinctValues;
	}

	public int getColumn() {
		return m_request.getColumn();
	}
	
	public String getDbFieldName() {
		return m_request.getDbFieldName();
	}

	@Override
	public String toString() {
		return m_request + " " + m_distinctValues;
	}
}
