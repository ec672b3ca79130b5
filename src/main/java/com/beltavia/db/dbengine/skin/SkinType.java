package com.beltavia.db.dbengine.skin;

/**
 * IDBSkin.getType() reports which of these a skin is.
 */
public enum SkinType {
    // Represents Microsoft SQL Server skin (which is using JDBC driver)
    // Normally the default JDBC driver for SQL Server is used. If the property jdbcDriverVersion is set to a value > 0
    // the version of the driver is checked and only this version is used.
    // Also note that changing the version only has effect for new connections as an already running instance will continue 
    // using the old version (the database connection pool is not emptied).
    // If you need different versions of the JDBC driver to be used, skysite has to be started with skinModuleBaseDir specified 
    // and has to be in the directory DBServer.MSSQL^x/treboMSSQLDatabase, where x is the version number. If no driver is found,
    // the default version will be used.
    MSSQL,
    // Represents OrientDB skin
    OrientDB,
    // PostgreSQL skin
    PostgreSQL,
    // H2
    H2
}
