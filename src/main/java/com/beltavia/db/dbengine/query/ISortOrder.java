package com.beltavia.db.dbengine.query;

import com.beltavia.db.dbengine.criteria.sort.SortStateDTO;

/**
 * Exposes sort state as SortStateDTO entries.
 */
public interface ISortOrder {
	/**
	 * getSortOrder.
	 * 
	 * @return Array of SortStateDTO elements
	 */
	public SortStateDTO[] getSortOrder();
}
