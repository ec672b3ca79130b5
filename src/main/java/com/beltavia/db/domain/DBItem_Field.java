/*
 * Holds the DBItem class name and its eight field names as string constants that match the keys
 * used by DBItem_DBWrapper.
 */
package com.beltavia.db.domain;

public final class DBItem_Field {
	/**
	 * Throwing Error stops instantiation even through reflection.
	 */
	private DBItem_Field() {
		throw new Error("Attempt to instantiate static class DBItem_Field");
	}

	public final static String dbClassName = "DBItem";


	public final static String itemId = "itemId";


	public final static String itemName = "itemName";


	public final static String createdBy = "createdBy";


	public final static String createdOn = "createdOn";


	public final static String lastChangedBy = "lastChangedBy";


	public final static String lastChangedOn = "lastChangedOn";


	public final static String lockedBy = "lockedBy";


	public final static String lockedOn = "lockedOn";

}
