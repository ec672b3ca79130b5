package com.beltavia.db.dbengine.skin;

import java.io.File;

/**
 * Per SkinType.MSSQL, the module base dir must be set before several JDBC driver versions can be
 * used.
 */
public interface IDBSkinFactory3 extends IDBSkinFactory2
{
    /** 
     * Sets the base dir where additional database modules 
     * are located (e. g. the bin dir of SkySiteOpen).
     * @param baseDir The directory containing the skin modules
     */
    public void setSkinModuleBaseDir(File baseDir);
}
