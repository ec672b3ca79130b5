/*
 * Base identity that stores the source of its user and decides role membership by name. isInRole
 * returns false for a null role. Otherwise it returns true only when getUserGroups lists a string
 * equal to the role's name.
 */
package com.beltavia.dm.security;

import com.beltavia.dm.exceptions.GeneralSecurityException;
import com.beltavia.dm.model.IIdentity;
import com.beltavia.dm.model.ISecurityRole;

import java.util.Arrays;

public abstract class AbstractIdentity implements IIdentity {

    private final String m_userSourceId;

    protected AbstractIdentity(String userSourceId) {
        m_userSourceId = userSourceId;
    }

    @Override
    public String getUserSourceId() {
        return m_userSourceId;
    }

    // A role is held by the identity whose groups contain the role's name
    @Override
    public boolean isInRole(ISecurityRole role) throws GeneralSecurityException {
        return role != null && Arrays.asList(getUserGroups()).contains(role.getName());
    }
}
