/*
 * Declares the backend side of loading a legacy backup into database tables and reading it back.
 * The deprecated half has drop, create and prepare methods for each of ten record kinds: header,
 * import history, ACL, properties, rules, items, status, links, parameters and VB import history.
 * It also has a header writer and an insert path, in which initTableImportContext returns an
 * opaque Object that insertBackupRecord takes for each record and disposeImportContext releases.
 * The remaining methods read the loaded data back, either per item id as lists or by pushing
 * records to a ScanListener with a caller's context.
 */
package com.beltavia.db.dbengine.skin;

import com.beltavia.db.dbengine.legacy.AclRecord;
import com.beltavia.db.dbengine.legacy.ImportHistoryRecord;
import com.beltavia.db.dbengine.legacy.ItemRecord;
import com.beltavia.db.dbengine.legacy.ParameterRecord;
import com.beltavia.db.dbengine.legacy.PropertyRecord;
import com.beltavia.db.dbengine.legacy.RuleRecord;
import com.beltavia.db.dbengine.legacy.StatusRecord;
import com.beltavia.db.dbengine.legacy.VbImportHistoryRecord;
import com.beltavia.db.domain.ScanListener;
import com.beltavia.tm.model.ItemIdTypePair;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

@Deprecated
public interface ILegacyBackupLoaderSupport {
	/**
	 * Drop, create and prepare methods come as matching sets of ten, one per record kind, so
	 * adding a kind means extending each set.
	 */
	@Deprecated
	void dropBackupImportHeaderTable()
		throws Exception;

	@Deprecated
	void dropBackupImportHistory()
		throws Exception;

	@Deprecated
	void dropBackupItemAcl()
		throws Exception;

	@Deprecated
	void dropBackupItemProperties()
		throws Exception;

	@Deprecated
	void dropBackupItemRules()
		throws Exception;

	@Deprecated
	void dropBackupItems()
		throws Exception;

	@Deprecated
	void dropBackupItemStatus()
		throws Exception;

	@Deprecated
	void dropBackupLinks()
		throws Exception;

	@Deprecated
	void dropBackupParameters()
		throws Exception;

	@Deprecated
	void dropBackupVbImportHistory()
		throws Exception;

	@Deprecated
	void createBackupImportHeaderTable()
		throws Exception;

	@Deprecated
	void createImportHistory()
		throws Exception;

	@Deprecated
	void createItemAcl()
		throws Exception;

	@Deprecated
	void createItemProperties()
		throws Exception;

	@Deprecated
	void createItemRules()
		throws Exception;

	@Deprecated
	void createItems()
		throws Exception;

	@Deprecated
	void createItemStatus()
		throws Exception;

	@Deprecated
	void createLinks()
		throws Exception;

	@Deprecated
	void createParameters()
		throws Exception;

	@Deprecated
	void createVbImportHistory()
		throws Exception;

	@Deprecated
	void writeBackupHeader(String rootName, String backupName, int backupVersion, long backupId, String creator,
			Date backupDate)
		throws Exception;

	/**
	 * The context is typed Object, so callers pass it back untouched: to insertBackupRecord for
	 * each row, then to disposeImportContext.
	 */
	@Deprecated
	Object initTableImportContext(String tableName)
		throws Exception;

	@Deprecated
	void disposeImportContext(Object impObj);

	/**
	 * dataMap is a LinkedHashMap, so its column-value pairs keep their insertion order.
	 */
	@Deprecated
	void insertBackupRecord(Object impObj, LinkedHashMap<String, Object> dataMap)
		throws Exception;

	@Deprecated
	void prepareBackupImportHeaderTable()
		throws Exception;

	@Deprecated
	void prepareImportHistory()
		throws Exception;

	@Deprecated
	void prepareItemAcl()
		throws Exception;

	@Deprecated
	void prepareItemProperties()
		throws Exception;

	@Deprecated
	void prepareItemRules()
		throws Exception;

	@Deprecated
	void prepareItems()
		throws Exception;

	@Deprecated
	void prepareItemStatus()
		throws Exception;

	@Deprecated
	void prepareLinks()
		throws Exception;

	@Deprecated
	void prepareParameters()
		throws Exception;

	@Deprecated
	void prepareVbImportHistory()
		throws Exception;

	/**
	 * These readers are not deprecated; the per-item lookups return lists of backup records for
	 * one itemId.
	 */
	List<ItemIdTypePair> getAllParentLinks(String itemId) throws Exception;

	ItemRecord loadItemRecord(String itemId) throws Exception;

	List<PropertyRecord> getItemPropertiesFromBackup(String itemId) throws Exception;

	List<StatusRecord> getItemStatusesFromBackup(String itemId) throws Exception;

	List<AclRecord> getItemAclFromBackup(String itemId) throws Exception;

	List<RuleRecord> getItemRulesFromBackup(String itemId) throws Exception;

	<C> void scanBackupImportHistory(C cont, ScanListener<ImportHistoryRecord, C> listener) throws Exception;

	<C> void scanBackupVbImportHistory(C cont, ScanListener<VbImportHistoryRecord, C> listener) throws Exception;

	<C> void scanBackupParameters(C cont, ScanListener<ParameterRecord, C> listener) throws Exception;

	/**
	 * Returns Integer rather than int, which leaves room for a null result.
	 */
	Integer getBackupItemType(String itemId) throws Exception;

	<C> void scanBackupItems(C cont, ScanListener<ItemRecord, C> listener) throws Exception;
}
