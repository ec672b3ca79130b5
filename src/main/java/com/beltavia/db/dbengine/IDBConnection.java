/*
 * Implemented by objects that can hand out their DBConnection.
 */
package com.beltavia.db.dbengine;

public interface IDBConnection {

    DBConnection<?> getConnection();
}
