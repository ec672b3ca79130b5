/*
 * Maps security roles to principals: roles can be looked up for an identity, a user name or a
 * principal, principals can be looked up for a role, and mappings are added or removed an array at
 * a time.
 */
package com.beltavia.dm.model;

import com.beltavia.dm.security.IPrincipal;

public interface ICastingManager {

    public ISecurityRole[] getRoles(IIdentity identity);

    public ISecurityRole[] getUserRoles(String userName);

    public IPrincipal[] getMappedPrincipals(ISecurityRole securityRole);

    public void addMapping(ISecurityRole securityRole, IPrincipal[] principals);

    public void removeMapping(ISecurityRole securityRole, IPrincipal[] principals);

    public ISecurityRole[] getRoles(IPrincipal principal);
}
