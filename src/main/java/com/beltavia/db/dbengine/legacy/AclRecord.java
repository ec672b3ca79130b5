package com.beltavia.db.dbengine.legacy;

/**
 * Holds one grant/deny pair for a principal on an item. Both masks are stored as given, and
 * nothing here combines them, so the same bit may be set in both.
 */
public class AclRecord {
	private String m_itemId;
	private String m_principal;
	private long m_grantMask;
	private long m_denyMask;
	
	/**
	 * Arguments are stored without checks. Null ids and zero masks are accepted.
	 */
	public AclRecord(String itemId, String principal, long grant, long deny) {
		m_itemId =itemId;
		m_principal = principal;
		m_grantMask = grant;
		m_denyMask = deny;
	}

	/**
	 * @return the itemId
	 */
	public final String getItemId() {
		return m_itemId;
	}

	/**
	 * @param itemId the itemId to set
	 */
	public final void setItemId(String itemId) {
		m_itemId = itemId;
	}

	/**
	 * @return the principal
	 */
	public final String getPrincipal() {
		return m_principal;
	}

	/**
	 * @param principal the principal to set
	 */
	public final void setPrincipal(String principal) {
		m_principal = principal;
	}

	/**
	 * @return the grantMask
	 */
	public final long getGrantMask() {
		return m_grantMask;
	}

	/**
	 * @param grantMask the grantMask to set
	 */
	public final void setGrantMask(long grantMask) {
		m_grantMask = grantMask;
	}

	/**
	 * @return the denyMask
	 */
	public final long getDenyMask() {
		return m_denyMask;
	}

	/**
	 * @param denyMask the denyMask to set
	 */
	public final void setDenyMask(long denyMask) {
		m_denyMask = denyMask;
	}
	
}
