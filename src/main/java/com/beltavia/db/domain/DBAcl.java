/*
 * Extends the core Acl with database-side editing of access entries, each pairing a principal with
 * a grant mask and a deny mask. setEntry stores masks as given, applyRights ORs them into an
 * existing entry, and removeRights clears the given bits, all through setAce. A single static
 * system identity, nested here, serves as the ACL's system identity and is what isSystemIdentity
 * compares against.
 */
package com.beltavia.db.domain;

import com.beltavia.dm.core.Acl;
import com.beltavia.dm.core.Principal;
import com.beltavia.dm.core.SecurityMask;
import com.beltavia.dm.model.IIdentity;
import com.beltavia.dm.security.AbstractIdentity;
import com.beltavia.dm.security.IAcl;
import com.beltavia.dm.security.IPrincipal;
import com.beltavia.dm.security.ISecurityMask;

public final class DBAcl extends Acl
{
	/**
	 * System Identity
	 */
	static final IIdentity systemIdentity = new SystemIdentity();

	/** {@inheritDoc} */
	@Override
    protected IIdentity getSystemIdentity()
	{
		return systemIdentity;
	}

	public DBAcl()
	{
	}

	public DBAcl(IAcl src)
	{
		super(src);
	}

	
	/**
	 * Package-level variant that converts a principal name with Principal.valueOf; like the public
	 * overload, it stores the masks as given without merging them with an existing entry.
	 */
	void setEntry(String principal, long grantMask, long denyMask)
	{
		Principal pcp = Principal.valueOf(principal);
		SecurityMask msk = new SecurityMask(grantMask, denyMask);
		setAce(pcp, msk);
	}

	public void setEntry(IPrincipal principal, long grantMask, long denyMask)
	{
		SecurityMask msk = new SecurityMask(grantMask, denyMask);
		setAce(principal, msk);
	}

	public void applyRights(IPrincipal principal, long grantMask, long denyMask)
	{
		ISecurityMask oldAce = getSecurityMask(principal);
		ISecurityMask newAce = null;
		// With no existing entry the masks are stored unchanged; otherwise bits are only added,
		// e.g. old grant 0101 with grant 0010 gives 0111, and deny bits merge the same way.
		if (oldAce == null)
		{
			newAce = new SecurityMask(grantMask, denyMask);
		}
		else
		{
			long newGrantMask = oldAce.getGrant() | grantMask;
			long newDenyMask = oldAce.getDeny() | denyMask;
			newAce = new SecurityMask(newGrantMask, newDenyMask);
		}
		setAce(principal, newAce);
	}

	public void removeRights(IPrincipal principal, long grantMask, long denyMask)
	{
		ISecurityMask oldAce = getSecurityMask(principal);
		// A principal without an entry is left alone. Otherwise only the given bits are cleared,
		// e.g. old grant 0111 minus 0010 gives 0101, and setAce is still called even when both
		// masks end up zero.
		if (oldAce == null)
			return;
		long newGrantMask = oldAce.getGrant() & ~grantMask;
		long newDenyMask = oldAce.getDeny() & ~denyMask;
		setAce(principal, new SecurityMask(newGrantMask, newDenyMask));
	}

	public void removeEntry(IPrincipal principal){
		removeAce(principal);
	}


	/**
	 * Identity for system mode
	 */
	private final static class SystemIdentity extends AbstractIdentity
	{
		private static String[] principals = { "USystem" };
		private static String[] groups = new String[0];

		SystemIdentity()
		{
			super("System");
		}

		@Override
		public String[] getPrincipals()
		{
			return principals;
		}

		@Override
		public String[] getUserGroups()
		{
			return groups;
		}

		@Override
		public String getUserName()
		{
			return "System";
		}
		
		/**{@inheritDoc}*/
		@Override
		public boolean isStandardPermisson(long permission)
		{
			// The system identity reports every permission as standard.
			return true;
		}

	}

    @Override
    public String toString()
    {
    	StringBuilder bld = new StringBuilder();
    	// Writes one line per principal as "principal: mask", leaving out the mask when none is
    	// found.
    	for(IPrincipal principal : getPrincipals())
    	{
    		bld.append(principal.toString());
    		bld.append(": ");
    		ISecurityMask sm = getSecurityMask(principal);
    		if ( null !=  sm)
    		{
    			bld.append(sm.toString());
    		}
    		bld.append("\n");
    	}
    	return bld.toString();
    }
    
	/**
	 * Allows to distinguish system Identity
	 * @param identity object that needs to be tested
	 * @return true if input object represents system identity
	 * false otherwise
	 */
	public static boolean isSystemIdentity(IIdentity identity){
		return systemIdentity.equals(identity);
	}    

}
