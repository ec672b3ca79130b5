/*
 * Adds wearSkin, which returns an IDBSkin built from the database name, credentials, data folder,
 * file storage, temporary directory and create flag.
 */
package com.beltavia.db.dbengine.skin;

import java.io.File;

public interface IDBSkinFactory2 extends IDBSkinFactory {
    IDBSkin<?> wearSkin(String dbName, String adminName, String userName,
	    File dataFolder, String adminPass, IFileStorage fileStorage,
	    File tmpDir, boolean create) throws Exception;
}
