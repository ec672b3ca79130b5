/*
 * Joins exactly two filter nodes, left then right, as an OR composite.
 */
package com.beltavia.db.dbengine.criteria.filter;

public final class OrTableFilterDTO extends CompositeFilterDTO {

	public OrTableFilterDTO(TableFilterDTO lh, TableFilterDTO rh) {
		super(new TableFilterDTO[] {lh, rh});
	}

}
