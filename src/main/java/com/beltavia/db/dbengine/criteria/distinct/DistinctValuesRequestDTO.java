package com.beltavia.db.dbengine.criteria.distinct;

import com.beltavia.db.schema.fields.DbFieldType;

/**
 * Column, field name and type are fixed at construction. Only the sort direction and the ORDER BY
 * flag can change later.
 */
public final class DistinctValuesRequestDTO {

	/**
	 * The column number taken from the grid utilities
	 */
	private final int m_column;
	
	/**
	 * The db field name of the component
	 */
	private final String m_dbFieldName;
	
	/**
	 * The db component type
	 */
	private final DbFieldType m_dbFieldType;

	/**
	 * Define the sorting of the values. True is the most cases.
	 */
	private boolean m_ascending;
	
	/**
	 * Processing of cross sale results with distinct in sql: 
	 * Distinct values in some ORDER BY do not allow usage within distinct. 
	 *
	 * BAD_ANCHORS_LIST filling of the best anchor name requires 
	 * applying distinct values by the AnchorNameOrder col
	 */
	private boolean m_includeOrderBy;
	
	public DistinctValuesRequestDTO(final int column, 
			final String dbFieldName, 
			final DbFieldType dbFieldType) {
		m_column = column;
		m_dbFieldName = dbFieldName;
		m_dbFieldType = dbFieldType;
		m_ascending = true; // Default sorting mode
		// Off by default. Callers turn it on when distinct values must also be ordered by another
		// column, such as AnchorNameOrder.
		m_includeOrderBy = false;
	}

	public int getColumn() {
		return m_column;
	}

	public String getDbFieldName() {
		return m_dbFieldName;
	}
	
	public DbFieldType getDbFieldType() {
		return m_dbFieldType;
	}

	public void setAscending(boolean ascending) {
		m_ascending = ascending;
	}
	
	public boolean isAscending() {
		return m_ascending;
	}

	/**
	 * Returns only the field name, which DistinctValuesResponseDTO.toString prints as its prefix.
	 */
	@Override
	public String toString() {
		return m_dbFieldName;
	}

	public boolean isIncludeOrderBy() {
		return m_includeOrderBy;
	}

	public void setIncludeOrderBy(boolean includeOrderBy) {
		m_includeOrderBy = includeOrderBy;
	}
}
