package com.beltavia.db.domain;

/**
 * Field name constants of {@link DBItemWithContent}
 */
final public class DBItemWithContent_Field
{
	/** DBClass name of the Java Object */
	public static final String dbClassName = "DBItemWithContent";
	public static final String nativeContent = "nativeContent";
	/**
	 * Private constructor: class is static
	 */
	private DBItemWithContent_Field()
	{
		// Throws even when called through reflection, so no instance can exist.
		throw new Error("Attempt to instantiate static class DBItemWithContent_Field");
	}
	
}
