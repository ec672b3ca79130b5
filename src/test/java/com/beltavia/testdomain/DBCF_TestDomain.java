/*
 * Gives the DB class names "Folder" and "Document" their wrapper classes, which add the field
 * access and link schema that the plain beans lack; each call builds a new map.
 */
package com.beltavia.testdomain;

import com.beltavia.db.domain.IDBClass;
import com.beltavia.service.IDBClassFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the caller's DB classes
 */
public class DBCF_TestDomain implements IDBClassFactory {

	@Override
	public Map<String, Class<? extends IDBClass>> getDBClasses() {
		Map<String, Class<? extends IDBClass>> retval = new HashMap<String, Class<? extends IDBClass>>();
		retval.put("Folder", Folder_DBWrapper.class);
		retval.put("Document", Document_DBWrapper.class);
		return retval;
	}
}
