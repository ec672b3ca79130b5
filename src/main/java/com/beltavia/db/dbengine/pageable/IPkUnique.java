/*
 * Contract for a primary-key value with an optional record id and a settable permission value.
 */
package com.beltavia.db.dbengine.pageable;

public interface IPkUnique {
    String getPkValue();

    boolean hasRecordId();

    Object getRecordId();

    long getPermissionValue();

    void setPermissionValue(long permissionValue);
}
