package com.beltavia.dm.model;

import com.beltavia.db.domain.ISecured;
import com.beltavia.dm.core.ISecurityRulesProvider;
import com.beltavia.dm.exceptions.IllegalOperationException;
import com.beltavia.dm.exceptions.WrongPasswordException;
import com.beltavia.dm.security.IAcl;

public interface ISecuredItem extends ISecured, ISecurityRulesProvider {

    public String getItemId();

    public IAcl getAcl(String accessType, Object item);

    public IAcl getAclForDelete(String accessType, Object item);
    
    public void saveItemAclToStorage(IAcl acl, String accessType, Object item);

    public boolean isPasswordProtected();

    public String getPasswordHash();

    public boolean isValidPassword(String password);

    public void setPassword(String oldPassword, String newPassword) throws WrongPasswordException, IllegalOperationException;
    
    public void resetPassword() throws IllegalOperationException;

    public void setPasswordHash(Object item, String passwordHash) throws IllegalOperationException;

    public void recalculateSecurityRules(Object item) throws Exception;
}
