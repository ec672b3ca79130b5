/*
 * Starts a database server with a pooled connection count, and later stops it through the server
 * object that startServer returns.
 */
package com.beltavia.db.dbengine.skin;

public interface IDBSkinFactory {
    int getInterfaceVersion();

    Object startServer(String dbName, String port, String userName,
	    String password, int numPooledConnection) throws Exception;

    void stopServer(Object serverObj) throws Exception;
}
