/*
 * Security view of a stored item, built on ISecured and ISecurityRulesProvider. It reads its ACL,
 * with a separate ACL for deletion, and writes an ACL back under a security context. Password
 * protection is held as a hash, and setting, resetting or directly assigning it can throw
 * IllegalOperationException, with setPassword also rejecting a wrong old password. It can also
 * recompute its security rules.
 */
package com.beltavia.dm.model;

import com.beltavia.db.domain.ISecured;
import com.beltavia.dm.core.ISecurityRulesProvider;
import com.beltavia.dm.exceptions.IllegalOperationException;
import com.beltavia.dm.exceptions.WrongPasswordException;
import com.beltavia.dm.security.IAcl;

public interface ISecuredItem extends ISecured, ISecurityRulesProvider {

    public String getItemId();

    public IAcl getAcl(String securityContext, Object context);

    public IAcl getAclForDelete(String securityContext, Object context);
    
    public void saveItemAclToStorage(IAcl acl, String securityContext, Object context);

    public boolean isPasswordProtected();

    public String getPasswordHash();

    public boolean isValidPassword(String password);

    public void setPassword(String oldPassword, String newPassword) throws WrongPasswordException, IllegalOperationException;
    
    public void resetPassword() throws IllegalOperationException;

    public void setPasswordHash(Object caller, String passwordHash) throws IllegalOperationException;

    public void recalculateSecurityRules(Object context) throws Exception;
}
