/*
 * Declares the permission checks an item runs within a security context, with a separate check
 * before deletion that may throw any exception.
 */
package com.beltavia.db.domain;

import com.beltavia.dm.exceptions.AccessViolationException;
import com.beltavia.dm.exceptions.NullArgumentException;

public interface ISecured {

    public void validatePermission(long permission, String securityContext, Object context)
            throws AccessViolationException, NullArgumentException;

    public void validatePermissionBeforeDelete(long permission, String securityContext, Object context) throws Exception;
}
