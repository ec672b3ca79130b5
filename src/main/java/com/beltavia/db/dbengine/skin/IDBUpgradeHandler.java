package com.beltavia.db.dbengine.skin;

import com.beltavia.dm.exceptions.InitializeStorageException;
import com.beltavia.db.schema.DBClassMetaInfo;

/**
 * IDBUpgradeHandler2 declares the same steps with an extra IProgressStatus. Neither type extends
 * the other, so an implementation of one is not an instance of the other.
 */
@Deprecated
public interface IDBUpgradeHandler {
	<SKIN extends IDBSkin<?>> void upgradeClassFields(SKIN con, DBClassMetaInfo dbClassInfo, int fieldStartIndex) throws InitializeStorageException;

	<SKIN extends IDBSkin<?>> void preUpgradeSchema(SKIN con, long upgradeVersion) throws InitializeStorageException;

	<SKIN extends IDBSkin<?>> void postUpgradeSchema(SKIN con, long newVersion) throws InitializeStorageException;

	/**
	 * Returns true if this handler applies for the database state to upgrade from.
	 * @return The flag indicating if this upgrade handler applies.
	 */
	boolean isValid()
		throws Exception;
}
