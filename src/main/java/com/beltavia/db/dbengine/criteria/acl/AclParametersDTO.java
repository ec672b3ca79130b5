package com.beltavia.db.dbengine.criteria.acl;

/**
 * Provides the security principals of the logged user and the requested permission necessary to view/work the list page.
 */
public final class AclParametersDTO {

	/**
	 * User can list the values 1
	 */
	public static final long LIST_PERMISSION = 1;
	
	/**
	 * User can see other table row referenced by theirs id 2
	 */
	public static final long READ_PERMISSION = 2;
	
	/**
	 * User can write in other table referenced to the current by theirs AclPath or id 4
	 */
	public static final long WRITE_PERMISSION = 4;
	
	/**
	 * User can delete rows in other table as the current, independent of the template
	 */
	public static final long DELETE_PERMISSION = 8;
	
	/**
	 * The list of the security principals assigned to the user (direct + via the linked groups)
	 */
	private String[] m_securityPrincipals;
	
	/**
	 * The required permission mask
	 */
	private long m_permission;
	
	/**
	 * User of administrator tpye can view all positions independent of the, assigned to him, group.
	 */
	private boolean m_isAdministrator;
	
	/**
	 * permission is a bit mask, and each permission constant is a distinct bit. For example, LIST
	 * | READ | WRITE is 1 + 2 + 4 = 7.
	 */
	public AclParametersDTO(final String[] securityPrincipals, final long permission) {
		m_securityPrincipals = securityPrincipals;
		m_permission = permission;
	}
		
	/**
	 * A mask of 0 requests no permission bit.
	 */
	public AclParametersDTO(final String[] securityPrincipals) {
		this(securityPrincipals, 0);
	}
	
	/**
	 * With no principals, hasSecurityPrincipals returns false until setSecurityPrincipals is
	 * called.
	 */
	public AclParametersDTO() {
		this(null, 0);
	}
		
	/**
	 * Returns false for both a null array and an empty array, so callers need not tell them apart.
	 */
	public boolean hasSecurityPrincipals() {
		return null != m_securityPrincipals && m_securityPrincipals.length > 0;
	}
	
	/**
	 * Returns the stored array itself, so changes through it affect this object.
	 */
	public String[] getSecurityPrincipals() {
		return m_securityPrincipals;
	}
	
	public void setSecurityPrincipals(String[] securityPrincipals) {
		m_securityPrincipals = securityPrincipals;
	}
	
	public long getPermission() {
		return m_permission;
	}
	
	public void setPermission(long permission) {
		m_permission = permission;
	}

	/**
	 * Always false unless setAdministrator is called, because no constructor sets it.
	 */
	public boolean isAdministrator() {
		return m_isAdministrator;
	}

	public void setAdministrator(boolean isAdministrator) {
		m_isAdministrator = isAdministrator;
	}
}
