/*
 * Stand-in for the storage back end (IDBSkin) that the library's caller hands to DBFactory: the product's
 * skins for SQL Server, OrientDB, PostgreSQL and H2 are separate modules that are not here. It keeps
 * everything in maps: rows of field values per item, links, ACL entries, rules, content bytes, permanent
 * locks and system parameters. A transaction works on the data in place; a rollback puts back the copy
 * taken at its begin. Members the library never calls throw UnsupportedOperationException.
 */
package com.beltavia.host;

import com.beltavia.db.dbengine.ConnectionResult;
import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.dbengine.IProgressStatus;
import com.beltavia.db.dbengine.pageable.IPageableQueryBuilder;
import com.beltavia.db.dbengine.query.IFilterPredicate;
import com.beltavia.db.dbengine.query.ISortOrder;
import com.beltavia.db.dbengine.skin.AbstractDBSkin;
import com.beltavia.db.dbengine.skin.DatabaseRecord;
import com.beltavia.db.dbengine.skin.IDBAdminTools;
import com.beltavia.db.dbengine.skin.IFileStorage;
import com.beltavia.db.dbengine.skin.PermLockInfo;
import com.beltavia.db.dbengine.skin.SkinType;
import com.beltavia.db.domain.AceRecord;
import com.beltavia.db.domain.DBItem;
import com.beltavia.db.domain.IDBClass;
import com.beltavia.db.domain.I_DBFacade;
import com.beltavia.db.domain.ScanListener;
import com.beltavia.db.schema.DBClassMetaInfo;
import com.beltavia.db.schema.LinkMetaInfo;
import com.beltavia.db.schema.fields.IDbField;
import com.beltavia.dm.model.ISecuredItem;
import com.beltavia.dm.security.AbstractSecurityRule;
import com.beltavia.dm.security.IAcl;
import com.beltavia.dm.security.IPrincipal;
import com.beltavia.service.DBClassFactoryServiceHelper;
import com.beltavia.system.tools.IOTools;
import com.beltavia.utils.TemporaryStorage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemorySkin extends AbstractDBSkin<MemorySkin.Connection> {

    /** A connection: while a transaction runs it holds the copy of the data taken at its begin. */
    public static final class Connection {
        private boolean m_open = true;
        private Data m_before;
    }

    private static final class Row {
        private final String m_className;
        private final HashMap<String, Object> m_fields;

        private Row(String className, HashMap<String, Object> fields) {
            m_className = className;
            m_fields = fields;
        }
    }

    private static final class Data {
        private boolean m_exists;
        private final LinkedHashMap<String, Row> m_rows = new LinkedHashMap<String, Row>();
        private final List<String[]> m_links = new ArrayList<String[]>();
        private final HashMap<String, List<AceRecord>> m_acls = new HashMap<String, List<AceRecord>>();
        private final HashMap<String, List<AbstractSecurityRule>> m_rules = new HashMap<String, List<AbstractSecurityRule>>();
        private final HashMap<String, byte[]> m_content = new HashMap<String, byte[]>();
        private final HashMap<String, Object> m_params = new HashMap<String, Object>();

        private Data copy() {
            Data retval = new Data();
            retval.m_exists = m_exists;
            for (Map.Entry<String, Row> e : m_rows.entrySet()) {
                retval.m_rows.put(e.getKey(), new Row(e.getValue().m_className, new HashMap<String, Object>(e.getValue().m_fields)));
            }
            retval.m_links.addAll(m_links);
            retval.m_acls.putAll(m_acls);
            retval.m_rules.putAll(m_rules);
            retval.m_content.putAll(m_content);
            retval.m_params.putAll(m_params);
            return retval;
        }
    }

    private Data m_data = new Data();
    private IFileStorage m_fileStorage = null;

    public MemorySkin() {
        super("memory:", null, null, null);
    }

    /** Content is kept in the given file storage instead of the skin from now on; null to keep it in the skin. */
    public void setFileStorage(IFileStorage fileStorage) {
        m_fileStorage = fileStorage;
    }

    /** Number of stored items of the DB class. */
    public synchronized int countRows(String className) {
        int retval = 0;
        for (Row row : m_data.m_rows.values()) {
            retval += row.m_className.equals(className) ? 1 : 0;
        }
        return retval;
    }

    /**
     * A fixed H2 type in this stub, though nothing here uses H2: all data lives in this object's
     * maps and is lost with it.
     */
    @Override
    public SkinType getType() {
        return SkinType.H2;
    }

    /**
     * Empty in this stub: there are no connections or files to release, and the maps stay readable
     * after dispose.
     */
    @Override
    public void dispose() {
    }

    @Override
    public synchronized boolean isDatabaseExists(StringBuilder msgStr) {
        return m_data.m_exists;
    }

    @Override
    public synchronized void updateDatabaseSchema(StringBuilder msgStr, File databaseFile, IProgressStatus status) {
        reportStep(status, "Updating database schema");
        m_data.m_params.put(PARAM_SCHEMA_VERSION, (long) VERSION);
    }

    @Override
    public synchronized void createDatabaseSchema(StringBuilder msgStr, File databaseFile, IProgressStatus status) {
        reportStep(status, "Creating database schema");
        m_data.m_exists = true;
        m_data.m_params.put(PARAM_SCHEMA_VERSION, (long) VERSION);
    }

    /**
     * Each call makes a new Connection object with no pool behind it; all connections share the
     * one m_data.
     */
    @Override
    public ConnectionResult<Connection> getConnection() {
        return new ConnectionResult<Connection>(this, new Connection(), true);
    }

    @Override
    public boolean isConnectionValid(Connection conn) {
        return conn.m_open;
    }

    @Override
    public void closeConnection(Connection conn) {
        conn.m_open = false;
    }

    @Override
    public boolean isTransactionStarted(Connection conn) {
        return conn.m_before != null;
    }

    @Override
    public synchronized void beginTransaction(Connection conn) {
        conn.m_before = m_data.copy();
    }

    /**
     * Changes were applied to m_data as they were made, so other connections saw them before
     * commit, unlike a database with transaction isolation; commit only drops the snapshot.
     */
    @Override
    public void commitTransaction(Connection conn) {
        conn.m_before = null;
    }

    /**
     * Rollback puts back the whole snapshot, so changes made meanwhile through other connections
     * are undone too, whereas a database rollback undoes only this transaction's own changes.
     */
    @Override
    public synchronized void rollbackTransation(Connection conn) {
        if (conn.m_before != null) {
            m_data = conn.m_before;
            conn.m_before = null;
        }
    }

    @Override
    public synchronized void setSystemParameter(String name, String value, boolean updOnly) {
        if (!updOnly || m_data.m_params.containsKey(name)) {
            m_data.m_params.put(name, value);
        }
    }

    @Override
    public synchronized Long getLongParameter(String paramName, DBConnection<?> con) {
        Object value = m_data.m_params.get(paramName);
        return value != null ? Long.valueOf(value.toString()) : null;
    }

    @Override
    public synchronized String getStringParameter(String paramName, DBConnection<?> con) {
        Object value = m_data.m_params.get(paramName);
        return value != null ? value.toString() : null;
    }

    /**
     * Always false in this stub, so DBExecutor stops after the first failure unless a subclass
     * answers otherwise, as the retry test in UtilitiesTest does.
     */
    @Override
    public boolean isRecoverable(Exception ex) {
        return false;
    }

    @Override
    public DBConnection<Connection> newDbConnection(Class<?> dbClass) {
        return new DBConnection<Connection>(dbClass);
    }

    private static String aclKey(IDBClass item, String securityContext) {
        return item.getItemId() + "/" + (securityContext != null ? securityContext : "");
    }

    @Override
    public synchronized <C> void scanItemAcl(IDBClass item, String securityContext, Object cont, C context,
            ScanListener<AceRecord, C> listener) {
        List<AceRecord> aces = m_data.m_acls.get(aclKey(item, securityContext));
        if (aces != null) {
            for (AceRecord ace : aces) {
                if (!listener.nextItem(ace, context)) {
                    break;
                }
            }
        }
        listener.end(context);
    }

    @Override
    public synchronized void saveItemAcl(IDBClass dbItem, IAcl acl, String securityContext, DBConnection<?> con) {
        List<AceRecord> aces = new ArrayList<AceRecord>();
        for (IPrincipal principal : acl.getPrincipals()) {
            aces.add(new AceRecord(principal.toString(), acl.getSecurityMask(principal).getGrant(),
                    acl.getSecurityMask(principal).getDeny()));
        }
        m_data.m_acls.put(aclKey(dbItem, securityContext), aces);
    }

    @Override
    public synchronized List<AbstractSecurityRule> getItemRules(ISecuredItem item, String securityContext, DBConnection<?> con) {
        List<AbstractSecurityRule> rules = m_data.m_rules.get(aclKey((IDBClass) item, securityContext));
        return rules != null ? new ArrayList<AbstractSecurityRule>(rules) : new ArrayList<AbstractSecurityRule>();
    }

    @Override
    public synchronized void setItemRules(ISecuredItem item, List<AbstractSecurityRule> rules, String securityContext,
            DBConnection<?> con) {
        m_data.m_rules.put(aclKey((IDBClass) item, securityContext), new ArrayList<AbstractSecurityRule>(rules));
    }

    @Override
    public synchronized PermLockInfo getPermanentLockInfo(IDBClass dbItem, Object connObj) {
        Row row = m_data.m_rows.get(dbItem.getItemId());
        return row != null ? new PermLockInfo((String) row.m_fields.get("lockedBy"), (Date) row.m_fields.get("lockedOn"))
                : new PermLockInfo(null, null);
    }

    @Override
    public synchronized PermLockInfo setPermanentLock(IDBClass dbItem, String lockedBy, Object connObj) {
        PermLockInfo retval = new PermLockInfo(lockedBy, new Date());
        Row row = m_data.m_rows.get(dbItem.getItemId());
        if (row != null) {
            row.m_fields.put("lockedBy", retval.getLocker());
            row.m_fields.put("lockedOn", retval.getLockTime());
        }
        return retval;
    }

    /** Stores every field of the item; a new item gets its id and creator here. */
    @Override
    public synchronized void saveItemToStorage(IDBClass dbItem, String itemId, String userName, Date now,
            String[] updateDateProperties, Object connObj) throws Exception {
        I_DBFacade facade = (I_DBFacade) dbItem;
        if (dbItem.isLoose()) {
            facade.field_deserialize("itemId", itemId, false);
            facade.field_deserialize("createdBy", userName, false);
            facade.field_deserialize("createdOn", now, false);
            ((DBItem) dbItem).assignRecordId(itemId);
        }
        facade.field_deserialize("lastChangedBy", userName, false);
        facade.field_deserialize("lastChangedOn", now, false);
        if (updateDateProperties != null) {
            for (String property : updateDateProperties) {
                facade.field_deserialize(property, now, false);
            }
        }
        HashMap<String, Object> fields = new HashMap<String, Object>();
        for (IDbField field : metaInfo(facade).getAllFields()) {
            fields.put(field.getName(), facade.field_serialize(field.getName()));
        }
        m_data.m_rows.put(itemId, new Row(facade.getDBClassName(), fields));
    }

    @Override
    public synchronized void updateCalculatedField(IDBClass dbItem, String fieldName, DBConnection<?> con) throws Exception {
        Row row = m_data.m_rows.get(dbItem.getItemId());
        if (row != null) {
            row.m_fields.put(fieldName, ((I_DBFacade) dbItem).field_serialize(fieldName));
        }
    }

    private static DBClassMetaInfo metaInfo(I_DBFacade facade) {
        return DBClassFactoryServiceHelper.getMetaInfo(facade.getDBClassName());
    }

    /** Loads the stored fields into the cached instance of the item, or into a new one that is then cached. */
    @Override
    public <B extends IDBClass> B loadItemById(String itemId, String dbClassName, Object cont) throws Exception {
        return load(itemId, true);
    }

    // A cached item is refreshed only when asked to
    @SuppressWarnings("unchecked")
    private synchronized <B extends IDBClass> B load(String itemId, boolean refresh) throws Exception {
        Row row = m_data.m_rows.get(itemId);
        if (row == null) {
            return null;
        }
        IDBClass item = DBFactory.getInstance().getCachedItem(itemId);
        if (item instanceof I_DBFacade && ((I_DBFacade) item).getDBClassName().equals(row.m_className)) {
            if (!refresh) {
                return (B) item;
            }
        } else {
            item = DBFactory.getInstance().newInstance(row.m_className);
        }
        I_DBFacade facade = (I_DBFacade) item;
        for (IDbField field : metaInfo(facade).getAllFields()) {
            facade.field_deserialize(field.getName(), row.m_fields.get(field.getName()), false);
        }
        ((DBItem) item).assignRecordId(itemId);
        DBFactory.getInstance().cacheItem(item);
        return (B) item;
    }

    @Override
    public <B extends IDBClass> B loadItemById(String itemId, Object recordId, String dbClassName, Object cont) throws Exception {
        return loadItemById(itemId, dbClassName, cont);
    }

    private <B extends IDBClass, C> void scanLinked(String linkId, IDBClass item, boolean children, String className,
            String name, C context, ScanListener<B, C> listener) throws Exception {
        List<String> ids = new ArrayList<String>();
        synchronized (this) {
            for (String[] link : m_data.m_links) {
                if (link[0].equals(linkId) && link[children ? 1 : 2].equals(item.getItemId())) {
                    ids.add(link[children ? 2 : 1]);
                }
            }
        }
        for (String id : ids) {
            B linked = load(id, false);
            if (linked != null && ((I_DBFacade) linked).getDBClassName().equals(className)
                    && (name == null || name.equals(((DBItem) linked).getItemName()))) {
                if (!listener.nextItem(linked, context)) {
                    break;
                }
            }
        }
        listener.end(context);
    }

    @Override
    public <B extends IDBClass, C> void scanChildren(LinkMetaInfo linkInfo, String parentClassName, String childClassName,
            IDBClass parent, String securityContext, DBConnection<?> con, C context, ScanListener<B, C> listener) throws Exception {
        scanLinked(linkInfo.getLinkId(), parent, true, childClassName, null, context, listener);
    }

    @Override
    public <B extends IDBClass, C> void scanParents(LinkMetaInfo linkInfo, String parentClassName, String childClassName,
            IDBClass child, String securityContext, DBConnection<?> con, C context, ScanListener<B, C> listener) throws Exception {
        scanLinked(linkInfo.getLinkId(), child, false, parentClassName, null, context, listener);
    }

    @Override
    public <B extends IDBClass, C> void scanChildrenWithName(LinkMetaInfo linkInfo, String parentClassName, String childClassName,
            IDBClass parent, String name, String securityContext, DBConnection<?> con, C context, ScanListener<B, C> listener)
            throws Exception {
        scanLinked(linkInfo.getLinkId(), parent, true, childClassName, name, context, listener);
    }

    private IDBClass first(LinkMetaInfo linkInfo, IDBClass item, boolean children, String className) throws Exception {
        List<IDBClass> found = new ArrayList<IDBClass>();
        scanLinked(linkInfo.getLinkId(), item, children, className, null, found, new ScanListener<IDBClass, List<IDBClass>>() {
            @Override
            public boolean nextItem(IDBClass linked, List<IDBClass> context) {
                context.add(linked);
                return false;
            }

            @Override
            public void end(List<IDBClass> context) {
            }
        });
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public IDBClass getParent(LinkMetaInfo linkInfo, String parentClassName, String childClassName, IDBClass child,
            String securityContext, DBConnection<?> con) throws Exception {
        return first(linkInfo, child, false, parentClassName);
    }

    @Override
    public IDBClass getChild(LinkMetaInfo linkInfo, String parentClassName, String childClassName, IDBClass parent,
            String securityContext, DBConnection<?> con) throws Exception {
        return first(linkInfo, parent, true, childClassName);
    }

    @Override
    public synchronized void addLink(LinkMetaInfo linkInfo, IDBClass parent, IDBClass child, Object connObj) {
        if (!areItemsLinked(linkInfo, parent, child, connObj)) {
            m_data.m_links.add(new String[] { linkInfo.getLinkId(), parent.getItemId(), child.getItemId() });
        }
    }

    @Override
    public synchronized void removeLink(LinkMetaInfo linkInfo, IDBClass parent, IDBClass child, boolean deletingItem, Object connObj) {
        m_data.m_links.removeIf(link -> link[0].equals(linkInfo.getLinkId()) && link[1].equals(parent.getItemId())
                && link[2].equals(child.getItemId()));
    }

    private int countLinks(LinkMetaInfo linkInfo, String parentId, String childId) {
        int retval = 0;
        for (String[] link : m_data.m_links) {
            if (link[0].equals(linkInfo.getLinkId()) && (parentId == null || link[1].equals(parentId))
                    && (childId == null || link[2].equals(childId))) {
                retval++;
            }
        }
        return retval;
    }

    @Override
    public synchronized int countParentLinks(LinkMetaInfo linkInfo, IDBClass child, Object cont) {
        return countLinks(linkInfo, null, child.getItemId());
    }

    @Override
    public synchronized int countChildLinks(LinkMetaInfo linkInfo, IDBClass parent, Object cont) {
        return countLinks(linkInfo, parent.getItemId(), null);
    }

    @Override
    public synchronized boolean areItemsLinked(LinkMetaInfo linkInfo, IDBClass parent, IDBClass child, Object cont) {
        return countLinks(linkInfo, parent.getItemId(), child.getItemId()) > 0;
    }

    @Override
    public synchronized void delete(IDBClass dbItem, Object cont) {
        String itemId = dbItem.getItemId();
        m_data.m_rows.remove(itemId);
        m_data.m_links.removeIf(link -> link[1].equals(itemId) || link[2].equals(itemId));
        m_data.m_acls.keySet().removeIf(key -> key.startsWith(itemId + "/"));
        m_data.m_rules.keySet().removeIf(key -> key.startsWith(itemId + "/"));
        m_data.m_content.remove(itemId);
    }

    @Override
    public synchronized int getItemContentSize(IDBClass dbItem, Object cont) {
        byte[] content = m_data.m_content.get(dbItem.getItemId());
        return content != null ? content.length : 0;
    }

    @Override
    public synchronized TemporaryStorage.TemporaryStream getItemContents(IDBClass dbItem, Object cont) throws Exception {
        byte[] content = m_data.m_content.get(dbItem.getItemId());
        if (content == null) {
            return TemporaryStorage.getInstance().store(null, 0);
        }
        return TemporaryStorage.getInstance().store(new ByteArrayInputStream(content), content.length);
    }

    @Override
    public synchronized void saveItemContentToStorage(IDBClass dbItem, TemporaryStorage.TemporaryStream tempStream, Object cont)
            throws Exception {
        m_data.m_content.put(dbItem.getItemId(), IOTools.copyStreamToByteArray(tempStream.getInputStream()));
    }

    @Override
    public boolean usesFileStorage() {
        return m_fileStorage != null;
    }

    @Override
    public IFileStorage getFileStorage() {
        return m_fileStorage;
    }

    @Override
    public boolean isThreadSafe() {
        return true;
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("Not used by the library");
    }

    @Override
    public IDBAdminTools<Connection> getAdminTools() {
        throw unsupported();
    }

    @Override
    public String getStorageLocation(IDBClass dbItem) {
        throw unsupported();
    }

    @Override
    public String getBlobStorageLocation(IDBClass dbItem) {
        throw unsupported();
    }

    @Override
    public void ensureCluster(String dbName, String clusterName, Object cont) {
        throw unsupported();
    }

    @Override
    public int countChildLinksWithYearAndNativeContentFlag(LinkMetaInfo linkInfo, IDBClass parent, String name, int year,
            boolean nativeContent, String childClassTable, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public int countChildLinksWithModuleYearAndNativeContentFlag(LinkMetaInfo linkInfo, IDBClass parent, String name,
            String module, int year, boolean nativeContent, String childClassTable, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public <B extends IDBClass, C> void scanDbClass(DBClassMetaInfo classMetaInfo, IFilterPredicate predicate,
            ISortOrder sortOrder, String classTable, DBConnection<?> con, C ctx, ScanListener<B, C> listener) {
        throw unsupported();
    }

    @Override
    public Timestamp getLastChangedOn(String classTable, String itemId, Object conObj) {
        throw unsupported();
    }

    @Override
    public <B extends IDBClass> B loadItemByIdFromDB(String classTable, String itemId, Object cont) {
        throw unsupported();
    }

    @Override
    public <B extends IDBClass> B loadItemByIdFromDB(String queryName, Object classMetaInfo, String itemIdField, Object itemId) {
        throw unsupported();
    }

    @Override
    public <B extends IDBClass, C> void scanLastYearDbClass(DBClassMetaInfo classMetaInfo, LinkMetaInfo linkInfo, int year,
            boolean stetNative, String classTable, DBConnection<?> con, C ctx, ScanListener<B, C> listener) {
        throw unsupported();
    }

    @Override
    public Map<String, Integer> countSteDocsPerModule(DBClassMetaInfo metaInfo, int year, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public Map<String, Integer> countSteDocsPerModule(DBClassMetaInfo metaInfo, IFilterPredicate filter, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public int countDbClassWithFieldValue(DBClassMetaInfo metaInfo, String fieldName, Object value, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public int countDbClass(DBClassMetaInfo metaInfo, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public int countDbClass(DBClassMetaInfo metaInfo, IFilterPredicate filter, String tableName, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public <V> int countParentItemsOfTypeForItemOfTypeWithPropertyValue(LinkMetaInfo linkInfo, DBClassMetaInfo parentMetaInfo,
            DBClassMetaInfo childMetaInfo, String propertyPath, V value, String childClassTable, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public <B extends IDBClass, C> void scanParentItemsOfTypeForItemWithFilter(LinkMetaInfo linkInfo,
            DBClassMetaInfo parentMetaInfo, DBClassMetaInfo childMetaInfo, IFilterPredicate itemFilter, String childClassTable,
            DBConnection<?> con, C ctx, ScanListener<B, C> listener) {
        throw unsupported();
    }

    @Override
    public Date getDatabaseServerDateTime(DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public int getNumberOfPooledConnections() {
        throw unsupported();
    }

    @Override
    public void setParameter(String name, String value, boolean updateOnly, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public void setParameter(String name, long value, boolean updateOnly, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public void deleteParameter(String name, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public <C> void scanTable(String tableName, Object cont, C ctx, ScanListener<DatabaseRecord, C> listener) {
        throw unsupported();
    }

    @Override
    public void deleteFromTable(String tableName, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public long countTable(String tableName, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public <C> void scanDbClassId(DBClassMetaInfo metaInfo, IFilterPredicate predicate, Object cont, C ctx,
            ScanListener<String, C> listener) {
        throw unsupported();
    }

    @Override
    public <C> void scanDbClassId(DBClassMetaInfo metaInfo, IFilterPredicate predicate, String tableName, DBConnection<?> con,
            C ctx, ScanListener<String, C> listener) {
        throw unsupported();
    }

    @Override
    public IPageableQueryBuilder<IDBClass> getPageableQueryBuilder() {
        throw unsupported();
    }

    @Override
    public int countPasswordProtectedChildren(LinkMetaInfo linkInfo, IDBClass parent, DBClassMetaInfo childInfo,
            DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public <B extends IDBClass, C> void scanChildren(IDBClass parent, LinkMetaInfo linkInfo, String linkName,
            IFilterPredicate predicate, String typeName, DBConnection<?> con, C ctx, ScanListener<B, C> listener) {
        throw unsupported();
    }

    @Override
    public Object getMaxValueOfDbField(String tableName, String fieldName, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public void purgeDbClass(DBClassMetaInfo classMetaInfo, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public void cleanSystemParameters(DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public void restoreItem(IDBClass dbItem, DBConnection<?> con) {
        throw unsupported();
    }

    @Override
    public void restoreLink(LinkMetaInfo linkInfo, String parentContainer, String parentConstraintField, String childItemId,
            String childKeyField, DBConnection<?> con, Object parentKey, Object childKey) {
        throw unsupported();
    }

    @Override
    public int renameGroupAcl(String oldName, String newName, String classTable, String linkName, Object cont) {
        throw unsupported();
    }

    @Override
    public int renameGroupRules(String oldName, String newName, String classTable, String linkName, Object cont) {
        throw unsupported();
    }

    @Override
    public int deleteGroupAcl(String name, String classTable, String linkName, Object cont) {
        throw unsupported();
    }

    @Override
    public Map<String, Integer> countInventoryDocsPerModule(DBClassMetaInfo metaInfo, IFilterPredicate filter, Object cont) {
        throw unsupported();
    }
}
