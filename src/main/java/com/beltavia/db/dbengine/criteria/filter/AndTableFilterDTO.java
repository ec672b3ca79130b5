/*
 * Joins exactly two filter nodes, left then right, as an AND composite.
 */
package com.beltavia.db.dbengine.criteria.filter;

public final class AndTableFilterDTO extends CompositeFilterDTO {

	public AndTableFilterDTO(TableFilterDTO lh, TableFilterDTO rh) {
		super(new TableFilterDTO[] {lh, rh});
	}

}
