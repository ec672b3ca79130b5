package com.beltavia.db.domain;

/**
 * Record id and version that the storage assigns to an item
 */
public interface IODBInfo {

    public Object recordId();

    public void assignRecordId(Object orid);

    public int recordVersion();

    public void assignRecordVersion(int recVersion);
}
