package com.beltavia.db.dbengine.criteria.filter;

import com.beltavia.db.dbengine.criteria.group.GroupsHiddenDTO;

import java.util.List;

/**
 * T is the caller's context type, passed unchanged to both methods. Both methods return SQL text
 * and receive parameterValues, which collects the values for the prepared-statement parameters
 * that this text uses.
 */
public interface IFilterExpressionBuilder<T> {

	/**
	 * Analyze how to create a sql select column(s) for the hidden filter of the group.
	 * The param of the prepared statement is created and its ID appropriated to the hidden column name.
	 */
	public abstract String getHiddenClause(final T context, final String paramName, final GroupsHiddenDTO groupsHidden, final List<Object> parameterValues);
	
	/**
	 * Constructs a condition of the filter field. It can be passed through more than one sql command. 
	 * 
	 * @param paramName the name of the parameter as it appears in the SELECT..<br/>
	 * @return a sql expression string representing the subset of filter fields valid for this table.
	 */
	public abstract String getFilterClause(final T context, final String paramName, final ColumnFilterDTO columnFilter, final List<Object> parameterValues);
}
