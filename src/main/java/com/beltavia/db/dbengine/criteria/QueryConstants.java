package com.beltavia.db.dbengine.criteria;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds only static constants. It is final, so it cannot be subclassed.
 */
public final class QueryConstants {

	public static final String NULL_STRING = String.valueOf("");
	
	/**
	 * Holds two single-quote characters, the SQL literal for an empty string, which is not the
	 * same as NULL_STRING above.
	 */
	public static final String EMPTY_STRING = "''";
	
	/**
	 * Symbolic field name for control panel (permission)
	 */
	public static final String PRINCIPALS = "principals";
	
	/**
	 * Symbolic field name for a mandant name in MandantCH table
	 */
	public static final String CLI_MANDANT_NAME = "CliMandantName";
	
	/**
	 * Symbolic field name for a mandant name in TaxMandant table
	 */
	public static final String TAX_MANDANT_NAME = "TaxMandantName";
	
	/**
	 * Symbolic field name for an ort in TaxPlace table
	 */
	public static final String TAX_PLACE_ORT = "TaxPlaceOrt";	
	
	/**
	 * Symbolic field name for the positions with searched text
	 */
	public static final String PAGES_WITH_MATCH = "PagesMatching";
	
	/**
	 * Special value of the category id
	 * Used by filter expression builder.
	 */
	public static final String NO_CATEGORIES_ID = "-1";
	
	/**
	 * Symbolic field name for internal batch ib (=replication) semantics
	 */
	public static final String IB_PARENT_ID = "IBparentId";

	/**
	 * Symbolic field name for internal batch indexing: MandantCH
	 * Filled in "Beleg Indexing" ib handler 
	 */
	public static final String IB_MANDANTCH_NAME = "IBmandantCHName";
	/**
	 * Also a member of IB_PARENT_COLS below.
	 */
	public static final String IB_ADDRESS_ORT = "IBaddressOrt";
	
	/**
	 * Symbolic field name for the internal batch indexing: compound fields
	 * Filled in "Beleg Indexing" ib handler 
	 */
	public static final String IB_TAX_MANDANT_NAME = "IBtaxMandantName";
	/**
	 * Every IB_ name from here to IB_MANDANTSLEITER is also listed in IB_PARENT_COLS. A new IB_
	 * field belongs to that set only if it is added there explicitly.
	 */
	public static final String IB_TAX_PLACE_ORT = "IBtaxPlaceOrt";
	public static final String IB_PWD_TYPE = "IBpwdType";
	public static final String IB_VERTRETER = "IBvertreter";
	public static final String IB_SACHBEARBEITER = "IBsachbearbeiter";
	public static final String IB_MANDANTSLEITER = "IBmandantsleiter";
	
	/**
	 * Symbolic field names of "Beleg Indexing"
	 */
	public static final Set<String> IB_PARENT_COLS = new HashSet<String>(Arrays.asList(
		new String[] {
			IB_TAX_MANDANT_NAME, IB_TAX_PLACE_ORT, IB_MANDANTCH_NAME, IB_ADDRESS_ORT,		// found by the id of the TaxMandant/TaxPlace
			IB_VERTRETER, IB_SACHBEARBEITER, IB_MANDANTSLEITER, 									// found by the id of the Address
			IB_PARENT_ID,																	// internal n:m semantics
			IB_PWD_TYPE																		// calculated
		}
	));

	/**
	 * Symbolic field name for the grant mask in cant order by list
	 */
	public static final String GRANT_MASK = "GrantMask";
	
	/**
	 * The const value (select aka) for the parameter field.
	 */
	public static final String ROW = "ROW";
	
	/**
	 * Symbolic field name for the state of the postion/document
	 */
	public static final String ST_COMPLETED = "StCompleted";
	/**
	 * Both flags are typed as Object, so compare them with equals, not ==, against values read at
	 * runtime.
	 */
	public static final Object ST_OPEN_FLAG = "X0";
	public static final Object ST_COMPLETED_FLAG = "X1";
	
	/**
	 * Symbolic field name for the submission date
	 */
	public static final String DATE_SUBMITTED = "DateSubmitted";
		
	/**
	 * Symbolic field name for the type of the submission 
	 */
	public static final String SUBMISSION_TYPE = "SubmissionType";
	/**
	 * Lowercase submission type values; string comparison on them is case-sensitive.
	 */
	public static final String ORDINARY = "ordinary";
	public static final String PRINT = "print";
	public static final String EFILE = "efile";
	
	/**
	 * Symbolic field name indication the belegvars of the postions
	 */
	public static final String BELEG_VARS = "belegvars";
	
	/**
	 * Symbolic field name for the counter summary
	 */
	public static final String BELEG_COUNT = "BelegCount";
	
	/**
	 * Symbolic field name for the category ids (All positions currently lay in It)
	 */
	public static final String CATEGORY_IDS = "CategoryIds";
	
	/**
	 * Symbolic field name for the category order
	 */
	public static final String CATEGORY_ORDER = "CategoryOrder";
	
	/**
	 * Symbolic constant for an anchor related order
	 */
	public static final String ANCHOR_STATUS = "AnchorStatus";
	/**
	 * This is an escaped regex, not plain text. Used as a pattern, for example with
	 * String.replaceAll, it matches the literal placeholder ${BAD_LIST}. Used as a plain string,
	 * it will not match that placeholder.
	 */
	public static final String BAD_ANCHORS_LIST = "\\$\\{BAD_LIST\\}";
	
	/**
	 * Display order of the anchor name
	 */
	public static final String ANCHOR_NAME_ORDER = "AnchorNameOrder";
	
	/**
	 * Filter blank symbolic string.
	 * Appears in the list of condition fields of the popup filter.
	 */
	public static final String BLANK_STRING = "POPUP_FILTER_BLANKS";
	/**
	 * These two values have the same text as FilterConsts.BLANK_STRING and NON_BLANK_STRING, so a
	 * change to one pair must be made to the other.
	 */
	public static final String NON_BLANK_STRING = "POPUP_FILTER_NON_BLANKS";
}
