package com.beltavia.db.dbengine.criteria;

/**
 * Define the different limits valid through the whole query process.
 */
public class QueryLimits {

	/** 
	 * Limit of position ID in the IN() list of select positions statement
	 */
	public static final int MAX_PK_ARRAY_LENGTH = 200;
	
	/**
	 * Max number of distinct values to be returned by the filter sql. 
	 * This is a comfortable value for the popup selection.
	 */
	public static final int MAX_DISTINCT_VALUES = 30;
	
	/**
	 * The minimal length of some text condition (in characters)
	 */
	public static final int MIN_SEARCH_TEXT_LEN = 2;
	/**
	 * This minimum is stricter than MIN_SEARCH_TEXT_LEN and also counts characters. For example,
	 * "ab" meets the search minimum but not this one.
	 */
	public static final int MIN_DOCUMENT_TEXT_LEN = 4;
	
}
