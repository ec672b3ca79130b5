/*
 * Wraps a primary-key string that decides identity: hashCode, compareTo and equals all go through
 * the key, and a null key reads as NULL. The record id and the permission value travel with the
 * key but take no part in equality or ordering.
 */
package com.beltavia.db.dbengine.pageable;

/**
 * IPkUnique gets cached and has to fulfill important immutable demands.
 */
public final class PkUnique implements IPkUnique, Comparable<Object> {

    private static final String  NULL = "";

    private       Integer m_hashCode = null;
    private final String  m_primaryKey;
    private final Object  m_recordId;
    
    private       long    m_permissionValue;

    public PkUnique(final String primaryKey) {
        this(primaryKey, null);
    }

    public PkUnique(final String primaryKey, final Object recordId) {
        m_primaryKey = primaryKey;
        m_recordId = recordId;
        // The permission value starts at -1 until setPermissionValue is called.
        m_permissionValue = -1;
    }

    @Override
    public long getPermissionValue() {
        return m_permissionValue;
    }
    
    @Override
    public void setPermissionValue(long permissionValue) {
        m_permissionValue = permissionValue;
    }

    @Override
    public boolean hasRecordId() {
        return null != m_recordId;
    }

    @Override
    public Object getRecordId() {
        return m_recordId;
    }

    @Override
    public String getPkValue() {
        return null == m_primaryKey ? NULL : m_primaryKey;
    }

    @Override
    public int hashCode() {
        if (null == m_primaryKey) {
            return 0;
        }
        // The key is final, so its hash is computed once and cached in m_hashCode.
        if (null == m_hashCode) {
            m_hashCode = m_primaryKey.intern().hashCode();
        }
        return m_hashCode;
    }

    @Override
    public String toString() {
        return getPkValue();
    }

    @Override
    public int compareTo(final Object that) {
        if (null == that) {
            return toString().compareTo(NULL);
        }
        return toString().compareTo(that.toString());
    }

    @Override
    public boolean equals(final Object that) {
        // Equality follows compareTo. For example, new PkUnique("42").equals("42") is true because
        // both string forms are "42". A PkUnique with a null key equals null.
        return (0 == compareTo(that));
    }
}
