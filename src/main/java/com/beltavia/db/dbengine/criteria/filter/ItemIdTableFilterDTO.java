/*
 * Leaf filter node carrying only a FilterDTO, with no value of its own.
 */
package com.beltavia.db.dbengine.criteria.filter;

public final class ItemIdTableFilterDTO extends TableFilterDTO {

	public ItemIdTableFilterDTO(FilterDTO filter) {
		super(filter);
	}

}
