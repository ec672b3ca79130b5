package com.beltavia.db.domain;

/**
 * Persistent item of a DB class
 */
public interface IDBClass {

    public String getItemId();

    public boolean isLoose();

    public boolean update(String securityContext, Object context) throws Exception;
}
