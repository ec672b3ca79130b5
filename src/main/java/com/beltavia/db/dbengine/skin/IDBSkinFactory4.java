package com.beltavia.db.dbengine.skin;

import java.io.File;

/**
 * Per SkinType.MSSQL, a changed driver version applies only to new connections. An already running
 * pool keeps the driver it loaded, and the default driver is used when no matching version is
 * found.
 */
public interface IDBSkinFactory4 extends IDBSkinFactory3
{
    /** 
     * Sets the jdbc driver version to use, to allow parallel versions 
     * of a driver, e. g. if both old and new drivers shall be supported.
     * See SkinType for a description of the version defaults.
     * @param versionToUse The version of the jdbc driver to use.
     */
    public void setJdbcDriverVersion(int versionToUse);

    
    /** 
     * Retrieves the version of the jdbc driver being used.
     * Note: For SQL Server a value < 0 means the version jar file. A different version of the sqljdbc jar
     *       file will not be used as there class loader doesn't support versioning.
     * @param driverInfoDir The directory where the information is placed. 
     * @param dbSkin The database skin to use for getting the version information from the server.
     */
    public void updateJdbcDriverVersion(File driverInfoDir, IDBSkin<?> dbSkin);
}
