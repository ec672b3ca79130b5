package com.beltavia.db.dbengine.criteria;

/**
 * Some popular date[time] expressions.
 */
public enum QueryDateTimeExpression {
	/**
	 * The constants carry no fields, so any use of ordinal() or declaration order changes if they
	 * are reordered.
	 */
	TODAY,
	YESTERDAY,
	CURRENT_WEEK,
	CURRENT_MONTH,
	CURRENT_YEAR,
	FURTHER;
}
