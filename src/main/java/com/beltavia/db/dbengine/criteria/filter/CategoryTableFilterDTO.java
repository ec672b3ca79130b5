package com.beltavia.db.dbengine.criteria.filter;

import com.beltavia.db.dbengine.query.FilterChainOperation;

public final class CategoryTableFilterDTO extends TableFilterDTO {

	/**
	 * Category name is concatenated with the category value. 
	 * Example: ABC 111
	 * ABC is the category name
	 * 111 is the category (base part)
	 */
	private final Object m_value;
	
	/**
	 * In main-sub case the list of the comparable db field names array. It is far assumed, that 
	 * these fields depends one of the another. Within one of these fields a category with the desired
	 * name is to be found. 
	 * 
	 * The filter name represent the category name and filter alias the base part of the category.
	 * 
	 * This array must be not null to enable the processing
	 */
	private String[] m_compositeDbFieldNames;

	private FilterChainOperation m_operation;
	
	public CategoryTableFilterDTO(Object value, FilterDTO filter) {
		super(filter);
		m_value = value;
	}
	
	public Object getValue() {
		return m_value;
	}
	
	/**
	 * A null array and an empty array both count as not composite.
	 */
	public boolean isComposite() {
		return null != m_compositeDbFieldNames && m_compositeDbFieldNames.length > 0;
	}
	
	public String[] getCompositeDbFieldNames() {
		return m_compositeDbFieldNames;
	}
	
	/**
	 * Because this is varargs, a call with no arguments stores an empty array, which isComposite
	 * treats the same as null.
	 */
	public void setCompositeDbFieldNames(String ... compositeDbFieldNames) {
		m_compositeDbFieldNames = compositeDbFieldNames;
	}
	
	public void setFilterChainOperation(FilterChainOperation operation) {
		m_operation = operation;
	}
	
	/**
	 * When no operation has been set, both isOrFilterChain and isAndFilterChain return false.
	 */
	public boolean isOrFilterChain() {
		return FilterChainOperation.Or == m_operation;
	}
	
	public boolean isAndFilterChain() {
		return FilterChainOperation.And == m_operation;
	}
}
