package com.beltavia.db.domain;

/**
 * AceRecord object represents single row in the ACL table
 * 
 */
public class AceRecord
{
	/**
	 * All three values are fixed at construction; allow and deny masks are kept as separate
	 * values, not merged into one.
	 */
	private final String m_principal;
	private final long m_allowMask;
	private final long m_denyMask;

	/**
	 * @param principal
	 * @param allowMask
	 * @param denyMask
	 */
	public AceRecord(String principal, long allowMask, long denyMask) {
		super();
		this.m_principal = principal;
		this.m_allowMask = allowMask;
		this.m_denyMask = denyMask;
	}

	/**
	 * @return the principal
	 */
	public final String getPrincipal() {
		return m_principal;
	}

	/**
	 * @return allowed rights mask
	 */
	public final long getAllowMask() {
		return m_allowMask;
	}

	/**
	 * @return denied rights mask
	 */
	public final long getDenyMask() {
		return m_denyMask;
	}
}
