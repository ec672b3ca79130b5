package com.beltavia.dm.core;

import com.beltavia.dm.model.IIdentity;

import java.io.IOException;

/**
 * ACL which returns the system identity it was constructed with on invoking getSystemIdentity.
 */
@SuppressWarnings("nls")
public class NetworkAcl extends Acl {

    /**
     * Identity assigned to this acl. 
     */
    private final IIdentity m_systemIdentity;

    /**
     * Constructs a new acl instance from a byte array.
     * 
     * @param systemIdentity
     *            the system identity of the system station.
     * @param aclInput
     *            array containing an ACL.
     * @throws IOException
     *             in case that an error occurs.
     */
    public NetworkAcl(final IIdentity systemIdentity, final byte[] aclInput) throws IOException {
        // The ACL is read from the bytes by the superclass. If Acl's constructor calls
        // getSystemIdentity, it sees null, because the field is assigned afterwards.
        super(aclInput);
        m_systemIdentity = systemIdentity;
    }

    /**
     * Gets the system identity assigned to this acl.
     * 
     * @return the system identity of this acl.
     */
    @Override
    protected IIdentity getSystemIdentity() {
        // Returns the identity given at construction, which may be null.
        return m_systemIdentity;
    }
}
