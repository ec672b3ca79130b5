/*
 * Supplies a database setting; DBFactory keeps one and returns it from getDbParameters.
 */
package com.beltavia.db.dbengine;

public interface IDbParameters {
    
    boolean isAutoDeleteBelegDocumentsEnabled();
}
