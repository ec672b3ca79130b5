/*
 * Describes a user identity, giving its name, groups, principals and role membership (each of
 * which may throw GeneralSecurityException), a check of standard permission values, and the id of
 * the source the user comes from.
 */
package com.beltavia.dm.model;

import com.beltavia.dm.exceptions.GeneralSecurityException;

public interface IIdentity {

    public String getUserName() throws GeneralSecurityException;

    public String[] getUserGroups() throws GeneralSecurityException;

    public String[] getPrincipals() throws GeneralSecurityException;

    public boolean isInRole(ISecurityRole role) throws GeneralSecurityException;

    public boolean isStandardPermisson(long permission);

    /**
     * Gets the user source id.
     *
     * @return the user source id
     */
    public String getUserSourceId();
}
