package com.beltavia.db.dbengine.skin;

import com.beltavia.db.dbengine.IProgressStatus;
import com.beltavia.dm.exceptions.InitializeStorageException;
import com.beltavia.db.schema.DBClassMetaInfo;

/**
 * preUpgradeSchema receives upgradeVersion and postUpgradeSchema receives newVersion.
 * upgradeClassFields starts at fieldStartIndex within dbClassInfo. isValid decides whether the
 * handler applies at all.
 */
public interface IDBUpgradeHandler2 {
    <SKIN extends IDBSkin<?>> void upgradeClassFields(SKIN con,
	    DBClassMetaInfo dbClassInfo, int fieldStartIndex,
	    IProgressStatus status)
	    throws InitializeStorageException;

    <SKIN extends IDBSkin<?>> void preUpgradeSchema(SKIN con, long upgradeVersion,
	    IProgressStatus status)
	    throws InitializeStorageException;

    <SKIN extends IDBSkin<?>> void postUpgradeSchema(SKIN con, long newVersion,
	    IProgressStatus status)
	    throws InitializeStorageException;

    /**
     * Returns true if this handler applies for the database state to upgrade
     * from.
     * 
     * @return The flag indicating if this upgrade handler applies.
     */
    boolean isValid() throws Exception;
}
