/*
 * Pluggable source of users and groups. It logs identities in through a casting manager and logs
 * them out, reports which user and group changes it permits, lists the known users and groups, and
 * edits group membership through methods that return boolean results. It also supplies a default
 * ACL and a default map from roles to principals, built from a roles provider.
 */
package com.beltavia.dm.model;

import com.beltavia.dm.exceptions.GeneralSecurityException;
import com.beltavia.dm.security.IAcl;
import com.beltavia.dm.security.IPrincipal;
import com.beltavia.dm.security.ISecurityRolesProvider;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ILoginProvider {

    /**
     * Possible results of getSource, distinguishing a simple provider from an Active Directory
     * provider.
     */
    public static final int SOURCE_SIMPLE = 0;
    public static final int SOURCE_ACTIVE_DIRECTORY = 1;

    public IIdentity login(ICastingManager castingManager) throws GeneralSecurityException;

    public void logout(IIdentity usr);

    public boolean canAutoCreateUser(String userName);
    
    public boolean canDeleteUser(String username);
    
    public boolean canDeleteGroup(String groupName);

    public boolean canRenameUser(String username);

    /**
     * 
     * @return the default ACL.
     */
    public IAcl getDefaultAcl();

    public Map<ISecurityRole, Set<IPrincipal>> buildDefaultRolesMap(ISecurityRolesProvider dbConnection);

    public String getId();

    public int getSource();

    public List<IPrincipal> getKnownGroups();

    public List<IPrincipal> getKnownUsers();

    public String getDisplayName();

    public String getDescription();

    public boolean canModifyUsersAndGroups();

    public List<IPrincipal> getGroups(IPrincipal principal);

    public boolean addGroupMember(IPrincipal group, IPrincipal member);

    public boolean removeGroupMember(IPrincipal group, IPrincipal member);

    public boolean setMembership(IPrincipal member, IPrincipal[] groups);

    public boolean setGroupMembers(IPrincipal group, IPrincipal[] members);
}
