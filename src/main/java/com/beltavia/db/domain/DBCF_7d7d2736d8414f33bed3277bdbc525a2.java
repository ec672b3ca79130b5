/*
 * Keeps a static table, filled once when the class loads, that maps four DB class names to their
 * wrapper classes. getDBClasses exposes the table read-only, and getDBClass looks up a single name
 * and returns null for an unknown one.
 */
package com.beltavia.db.domain;

import com.beltavia.service.IDBClassFactory;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

public class DBCF_7d7d2736d8414f33bed3277bdbc525a2 implements IDBClassFactory
{

	public Map<String, Class<? extends IDBClass>> getDBClasses()
	{
		// The view follows the table but rejects changes made through it.
		return Collections.unmodifiableMap(dbClasses);
	}
    
    public Class<? extends IDBClass> getDBClass(String className)
    {
    	return dbClasses.get(className);
    }
    
	/**
	 * DB Classes getDBClass for this module
	 */
	private static final Hashtable<String , Class<? extends IDBClass>> dbClasses = new Hashtable<String , Class<? extends IDBClass>>(4);
    static
    {
		
			dbClasses.put("SecureDBItem" , SecureDBItem_DBWrapper.class);
		
			dbClasses.put("DBItemWithContent" , DBItemWithContent_DBWrapper.class);
		
			dbClasses.put("SecureDBItemWithContent" , SecureDBItemWithContent_DBWrapper.class);
		
			dbClasses.put("DBItem" , DBItem_DBWrapper.class);
		
    }
}
