/*
 * Map from principal to security mask that forms an access-control list, with permission checks
 * and a binary serialized form. Every read and write of the map holds the sync lock. isAllowed
 * grants the system identity everything; otherwise it needs one principal of the identity whose
 * mask, applied to the requested right, returns that right unchanged. whyDenied lists the
 * principals whose masks fail that test. serialize writes a header, a count and, per entry, a
 * principal string plus grant and deny longs, which the byte-array constructor reads back in the
 * same order.
 */
package com.beltavia.dm.core;

import com.beltavia.dm.exceptions.GeneralSecurityException;
import com.beltavia.dm.exceptions.NullArgumentException;
import com.beltavia.dm.model.IIdentity;
import com.beltavia.dm.security.IAcl;
import com.beltavia.dm.security.IPrincipal;
import com.beltavia.dm.security.ISecurityMask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Acl implements IAcl {

    private static final Logger LOGGER = LoggerFactory.getLogger(Acl.class);

    /**
     * Written first by serialize and checked by the byte-array constructor, which rejects any
     * stream that starts with another header.
     */
    private static final String STREAM_HEADER = "Acl-V1";

    /**
     * Principal to mask; setAce never stores a null or all-zero mask here.
     */
    private final HashMap<IPrincipal, ISecurityMask> list;

    private final Object sync = new Object();

    protected Acl() {
        list = new HashMap<IPrincipal, ISecurityMask>();
    }

    /**
     * Copies each principal's mask from src through setAce, so entries with empty masks are
     * dropped; a null src yields an empty ACL.
     */
    protected Acl(final IAcl src) {
        this();
        if (src != null) {
            for (IPrincipal principal : src.getPrincipals()) {
                ISecurityMask mask = src.getSecurityMask(principal);
                setAce(principal, mask);
            }
        }
    }

    @Override
    public List<IPrincipal> getPrincipals() {
        synchronized (sync) {
            // The key set is copied under the lock, so later changes to the ACL do not show in the
            // returned list.
            return Collections.unmodifiableList(new ArrayList<IPrincipal>(list.keySet()));
        }
    }

    @Override
    public ISecurityMask getSecurityMask(final IPrincipal principal) {
        synchronized (sync) {
            return list.get(principal);
        }
    }

    @Override
    public boolean isAllowed(final IIdentity identity, final long right) throws NullArgumentException {
        if (identity == null) {
            throw new NullArgumentException("identity");
        }

        // The system identity passes every check before any principal is looked at.
        if (identity.equals(getSystemIdentity())) {
            return true;
        }

        boolean retval = false;
        synchronized (sync) {
            try {
                for (String strPrincipal : identity.getPrincipals()) {
                    final IPrincipal principal = Principal.valueOf(strPrincipal);
                    // getSecurityMask takes sync again; Java monitors are reentrant, so this
                    // nested lock does not block.
                    final ISecurityMask secMask = getSecurityMask(principal);
                    if (secMask != null) {
                        long result = secMask.applyMask(right);
                        // Allowed only if masking leaves every requested bit; for example, if
                        // applyMask returns 4 for right 6, this principal does not grant the right
                        // and the loop tries the next one. Principals with no entry are skipped,
                        // so an identity with none is denied.
                        if (result == right) {
                            retval = true;
                            break;
                        }
                    }
                }
            } catch (final GeneralSecurityException e) {
                LOGGER.warn("Error getting identity principals", e);
                // A failure while listing the identity's principals denies the right.
                retval = false;
            }
        }

        return retval;
    }

    @Override
    public List<IPrincipal> whyDenied(final IIdentity identity, final long right) {
        ArrayList<IPrincipal> denied = new ArrayList<IPrincipal>();
        synchronized (sync) {
            try {
                for (String strPrincipal : identity.getPrincipals()) {
                    final IPrincipal principal = Principal.valueOf(strPrincipal);
                    final ISecurityMask secMask = getSecurityMask(principal);
                    if (secMask != null) {
                        long result = secMask.applyMask(right);
                        // Only principals that have an entry and whose mask changes the right are
                        // listed; principals absent from the ACL are not reported.
                        if (result != right) {
                            denied.add(principal);
                        }
                    }
                }
            } catch (final GeneralSecurityException e) {
                // On failure the principals collected so far are still returned.
                LOGGER.warn("Error getting identity principals", e);
            }
        }

        return Collections.unmodifiableList(denied);
    }

    @Override
    public boolean isEmpty() {
        synchronized (sync) {
            return list.isEmpty();
        }
    }

    protected void setAce(IPrincipal principal, ISecurityMask mask) {
        synchronized (sync) {
            // A null or all-zero mask deletes the principal's entry instead of storing it.
            if (isEmptyMask(mask)) {
                removeAce(principal);
            } else {
                list.put(principal, mask);
            }
        }
    }

    protected void removeAce(IPrincipal principal) {
        synchronized (sync) {
            list.remove(principal);
        }
    }

    protected void clear() {
        synchronized (sync) {
            list.clear();
        }
    }

    @Override
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        dos.writeUTF(STREAM_HEADER);

        // The count and the entries are written under one lock, so the count matches the number of
        // entries written.
        synchronized (sync) {
            dos.writeInt(list.size());
            for (Map.Entry<IPrincipal, ISecurityMask> entry : list.entrySet()) {
                IPrincipal id = entry.getKey();
                ISecurityMask mask = entry.getValue();
                // A principal is encoded as its type's string followed directly by its name, with
                // no separator; Principal.valueOf in the byte-array constructor must parse this
                // form back.
                String principal = id.getType().toString() + id.getName();
                long grantMask = mask.getGrant();
                long denyMask = mask.getDeny();
                dos.writeUTF(principal);
                dos.writeLong(grantMask);
                dos.writeLong(denyMask);
            }
        }

        baos.flush();
        baos.close();

        return baos.toByteArray();
    }

    protected Acl(final byte[] serializedBytes) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(serializedBytes);
        DataInputStream dis = new DataInputStream(bais);
        String header = dis.readUTF();
        if (!(STREAM_HEADER.equals(header))) {
            throw new IOException("Wrong Acl header '" + header + "'. Cannot decode Acl.");
        }

        // The count also sets the initial HashMap capacity; a negative count read from corrupt
        // bytes makes the HashMap constructor throw IllegalArgumentException.
        int entriesCount = dis.readInt();

        list = new HashMap<IPrincipal, ISecurityMask>(entriesCount);
        for (int i = 0; i < entriesCount; i++) {
            String strPrincipal = dis.readUTF();
            long grantMask = dis.readLong();
            long denyMask = dis.readLong();

            IPrincipal p = Principal.valueOf(strPrincipal);
            ISecurityMask mask = new SecurityMask(grantMask, denyMask);
            // Entries are put directly rather than through setAce, so all-zero masks read from the
            // stream are kept.
            list.put(p, mask);
        }
    }

    /**
     * Null counts as empty, so setAce with a null mask removes that principal.
     */
    protected static boolean isEmptyMask(ISecurityMask mask) {
        if (mask != null) {
            return mask.getGrant() == 0 && mask.getDeny() == 0;
        } else {
            return true;
        }
    }

    protected abstract IIdentity getSystemIdentity();

}
