package com.beltavia.db.dbengine.criteria.filter;

import com.beltavia.db.schema.fields.DbFieldType;

/**
 * Represent the filter to a DB column used within sql via parametrized reference.
 */
public final class ColumnFilterDTO {

	/**
	 * The column number taken from the grid utilities
	 */
	private int m_column;
	
	/**
	 * The db field name of the component
	 */
	private String m_dbFieldName;
	
	/**
	 * In case of taxMandant, taxPlace here maybe myst join useg alias. Example: Ort.Ort.
	 */
	private String m_aliasName;
		
	/**
	 * The db type of the named component. Represent the type of the building blocks 
	 * within the Table object. Does not represent db equivalent type ! 
	 */
	private DbFieldType m_dbFieldType;
	
	/**
	 * True is set if non-buildin DB-functions are used to realize the field (currently exchFlags)
	 */
	private boolean m_customFieldFilter;
	
	/**
	 * The filter as a recursive tree DTO object 
	 */
	private TableFilterDTO m_tableFilter;
	
	/**
	 * ASCIDs list for the some values to be included/excluded and corresponding search mode. 
	 * Used for 
	 *	- methods returns distinct values from some table collumn
	 *	- list of search pattern or constants is filled via the gui ui "popup filter"
	 */
	private Object m_listValue;
	
	/**
	 * The filter condition to be applyed to the component.
	 * Use OrderMode.STANDARD for store the value of the original filter 
	 * In extreme cases the property may remain null.
	 */
	private Object m_filterValue;
	
	/**
	 * In the sql compiler this flag causes an additional filter chain expression to be created.
	 * Example: StCompletedReviewed must also have a propagate!
	 */
	private boolean m_passThrough;
	
	/**
	 * All fields start unset: references are null, column is 0 and both flags are false. Callers
	 * fill them in through the setters.
	 */
	public ColumnFilterDTO() {
	}
			
	/**
	 * If true - the column contains the category id, implies the search in the  
	 * linked table: Position -> PositionAnchor -> n*Positions or just check null
	 */
	public boolean isCategoryFilter() {
		// instanceof is false for null, so an unset table filter is neither a category filter nor
		// a group filter.
		if (m_tableFilter instanceof CategoryTableFilterDTO) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * If true - the column contains the group id, implies the search in the 
	 * linked table:
	 * Position -> PositionGroup -> Group
	 */
	public boolean isGroupFilter() {
		// Like isCategoryFilter, this checks only the class of the root node.
		if (m_tableFilter instanceof GroupTableFilterDTO) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Used for methods returns distinct values from some table collumn<br/>
	 * Used by the gui part to show the list of the values of some collumn to be examined  
	 * @param value list of distinct values (ASIDs)
	 */
	public void setListValue(Object value) {
		// The list value and the filter value are kept in separate fields, and setting one never
		// changes the other.
		m_listValue = value;
	}
	
	public Object getListValue() {
		return m_listValue;
	}
	
	/**
	 * Used by methods applying ofer filter according to list of search pattern or constants filled 
	 * via the gui ui "popup filter" 
	 */
	public void setFilterValue(Object value) {
		m_filterValue = value;
	}
	
	public Object getFilterValue() {
		return m_filterValue;
	}

	/** 
	 * @return The filter as a recursive tree DTO object
	 */
	public TableFilterDTO getTableFilter() {
		return m_tableFilter;
	}
	
	/** 
	 * @param tableFilter (completed set of) the filter as a recursive tree DTO object
	 */
	public void setTableFilter(TableFilterDTO tableFilter) {
		// Replaces the whole tree. isCategoryFilter and isGroupFilter test only the class of the
		// root node, so an AndTableFilterDTO that wraps a CategoryTableFilterDTO is not a category
		// filter.
		m_tableFilter = tableFilter;
	}
	
	public boolean isPassThrough() {
		return m_passThrough;
	}
	
	public void setPassThrough(boolean passThrough) {
		m_passThrough = passThrough;
	}
	
	public String getDbFieldName() {
		return m_dbFieldName;
	}
	
	public void setDbFieldName(String dbFieldName) {
		m_dbFieldName = dbFieldName;
	}
	
	public String getAliasName() {
		return m_aliasName;
	}
	
	public void setAliasName(String aliasName) {
		m_aliasName = aliasName;
	}

	public DbFieldType getDbFieldType() {
		return m_dbFieldType;
	}
	
	public void setDbFieldType(DbFieldType dbFieldType) {
		m_dbFieldType = dbFieldType;
	}
	
	public void setColumn(int column) {
		m_column = column;
	}
	
	public int getColumn() {
		return m_column;
	}

	public boolean isCustomFieldFilter() {
		return m_customFieldFilter;
	}

	public void setCustomFieldFilter(boolean customFieldFilter) {
		this.m_customFieldFilter = customFieldFilter;
	}
}
