/*
 * Declares an access control list that maps principals to security masks, answers whether an
 * identity holds a right, lists the principals behind a denial, and serializes to bytes.
 */
package com.beltavia.dm.security;

import com.beltavia.dm.exceptions.NullArgumentException;
import com.beltavia.dm.model.IIdentity;

import java.io.IOException;
import java.util.List;

/**
 * Access control list: security masks of the principals
 */
public interface IAcl {

    public List<IPrincipal> getPrincipals();

    public ISecurityMask getSecurityMask(IPrincipal principal);

    public boolean isAllowed(IIdentity identity, long right) throws NullArgumentException;

    public List<IPrincipal> whyDenied(IIdentity identity, long right);

    public boolean isEmpty();

    public byte[] serialize() throws IOException;
}
