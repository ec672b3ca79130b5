/*
 * Popup filter blank and non-blank markers, the same strings QueryConstants holds.
 */
package com.beltavia.db.dbengine.criteria.filter;

public class FilterConsts {

	public static String BLANK_STRING = "POPUP_FILTER_BLANKS";

	public static String NON_BLANK_STRING = "POPUP_FILTER_NON_BLANKS";

}
