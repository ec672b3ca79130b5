/*
 * Declares what a database backend provides to the engine, with T as the backend's raw connection
 * type. A caller gets a ConnectionResult<T> from getConnection, can wrap work in the transaction
 * methods on that same T, and hands it back through closeConnection. The data methods take a
 * DBConnection<?> or a plain Object connection argument, and describe items, links and classes
 * through IDBClass, LinkMetaInfo and DBClassMetaInfo. Bulk reads do not return lists: scan methods
 * push results to a ScanListener together with a caller-chosen context value C.
 */
package com.beltavia.db.dbengine.skin;

import com.beltavia.db.dbengine.ConnectionResult;
import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.db.dbengine.IProgressStatus;
import com.beltavia.db.dbengine.pageable.IPageableQueryBuilder;
import com.beltavia.db.dbengine.query.IFilterPredicate;
import com.beltavia.db.dbengine.query.ISortOrder;
import com.beltavia.db.domain.AceRecord;
import com.beltavia.db.domain.IDBClass;
import com.beltavia.db.domain.ScanListener;
import com.beltavia.db.schema.DBClassMetaInfo;
import com.beltavia.db.schema.LinkMetaInfo;
import com.beltavia.dm.model.ISecuredItem;
import com.beltavia.dm.security.AbstractSecurityRule;
import com.beltavia.dm.security.IAcl;
import com.beltavia.utils.TemporaryStorage;

import java.io.File;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Only getConnection, newDbConnection, isConnectionValid, closeConnection, the four transaction
 * methods and getAdminTools use T, so the other methods can be called without knowing T.
 */
public interface IDBSkin<T>
{
    /**
     * This is a compile-time constant, so code compiled against this interface keeps the value it
     * was built with until it is recompiled.
     */
    public static final int VERSION = 3;

    public SkinType getType();

    public void dispose();

    /**
     * msgStr is a mutable buffer, as in both schema methods below, so an implementation can pass
     * message text back besides the boolean result.
     */
    public boolean isDatabaseExists(StringBuilder msgStr);

    public void updateDatabaseSchema(StringBuilder msgStr, File databaseFile,
	    IProgressStatus status) throws Exception;

    public void createDatabaseSchema(StringBuilder msgStr, File databaseFile,
	    IProgressStatus status) throws Exception;

    /**
     * The T held by the returned ConnectionResult is the value that isConnectionValid,
     * closeConnection and the transaction methods below expect.
     */
    public ConnectionResult<T> getConnection() throws Exception;

    public boolean isConnectionValid(T conn);

    public void closeConnection(T conn) throws Exception;

    /**
     * isTransactionStarted lets a caller test the connection before beginTransaction;
     * commitTransaction or rollbackTransation then end the transaction on that same T.
     */
    public boolean isTransactionStarted(T conn) throws Exception;

    public void beginTransaction(T conn) throws Exception;

    public void commitTransaction(T conn) throws Exception;

    public void rollbackTransation(T conn) throws Exception;

    public IDBAdminTools<T> getAdminTools();

    /**
     * Unlike the setParameter overloads further down, this variant takes no connection argument.
     */
    public void setSystemParameter(String name, String value, boolean updOnly)
	    throws Exception;

    public String getStorageLocation(IDBClass dbItem) throws Exception;

    public String getBlobStorageLocation(IDBClass dbItem) throws Exception;

    // We have to ensure that proper cluster is specified
    public void ensureCluster(String dbName, String clusterName, Object cont)
	    throws Exception;

    public boolean isRecoverable(Exception ex);

    /**
     * Returns the DBConnection<T> wrapper, which is the form accepted by the methods that take
     * DBConnection<?>.
     */
    public DBConnection<T> newDbConnection(Class<?> dbClass);

    /**
     * Pushes the item's AceRecord entries for securityContext to listener along with context;
     * saveItemAcl below writes an IAcl for the same context.
     */
    public <C> void scanItemAcl(IDBClass item, String securityContext, Object cont,
	    C context, ScanListener<AceRecord, C> listener) throws Exception;

    public void saveItemAcl(IDBClass dbItem, IAcl acl, String securityContext,
	    DBConnection<?> con) throws Exception;

    /**
     * Both lock methods answer with PermLockInfo, which turns a locker without a value into an
     * instance whose isEmpty is true and whose lock time is null.
     */
    public PermLockInfo getPermanentLockInfo(IDBClass dbItem, Object connObj)
	    throws Exception;

    public PermLockInfo setPermanentLock(IDBClass dbItem, String lockedBy,
	    Object connObj) throws Exception;

    public void saveItemToStorage(IDBClass dbItem, String itemId,
	    String userName, Date now, String[] updateDateProperties, Object connObj)
	    throws Exception;

    /**
     * getParent and getChild return a single related item, while scanParents and scanChildren
     * deliver matches through a listener.
     */
    public IDBClass getParent(LinkMetaInfo linkInfo, String parentClassName,
	    String childClassName, IDBClass child, String securityContext,
	    DBConnection<?> con) throws Exception;

    public IDBClass getChild(LinkMetaInfo linkInfo, String parentClassName,
	    String childClassName, IDBClass parent, String securityContext,
	    DBConnection<?> con) throws Exception;

    /**
     * B is the item type the listener receives, and C is the type of the context handed to that
     * listener.
     */
    public <B extends IDBClass, C> void scanChildren(LinkMetaInfo linkInfo,
	    String parentClassName, String childClassName, IDBClass parent,
	    String securityContext, DBConnection<?> con, C context,
	    ScanListener<B, C> listener) throws Exception;

    public <B extends IDBClass, C> void scanChildrenWithName(
	    LinkMetaInfo linkInfo, String parentClassName, String childClassName,
	    IDBClass parent, String name, String securityContext,
	    DBConnection<?> con, C context, ScanListener<B, C> listener)
	    throws Exception;

    public <B extends IDBClass, C> void scanParents(LinkMetaInfo linkInfo,
	    String parentClassName, String childClassName, IDBClass child,
	    String securityContext, DBConnection<?> con, C context,
	    ScanListener<B, C> listener) throws Exception;

    public void addLink(LinkMetaInfo linkInfo, IDBClass parent, IDBClass child,
	    Object connObj) throws Exception;

    public void removeLink(LinkMetaInfo linkInfo, IDBClass parent,
	    IDBClass child, boolean deletingItem, Object connObj) throws Exception;

    // Get size of Item content
    public int getItemContentSize(IDBClass dbItem, Object cont)
	    throws Exception;

    // Open item file, notice that we return input stream, you have to close
    // stream
    public TemporaryStorage.TemporaryStream getItemContents(IDBClass dbItem,
	    Object cont) throws Exception;

    // Commit item contents to storage
    public void saveItemContentToStorage(IDBClass dbItem,
	    TemporaryStorage.TemporaryStream tempStream, Object cont)
	    throws Exception;

    public void delete(IDBClass dbItem, Object cont) throws Exception;

    public int countParentLinks(LinkMetaInfo linkInfo, IDBClass child,
	    Object cont) throws Exception;

    public int countChildLinks(LinkMetaInfo linkInfo, IDBClass parent,
	    Object cont) throws Exception;

    public boolean areItemsLinked(LinkMetaInfo linkInfo, IDBClass parent,
	    IDBClass child, Object cont) throws Exception;

    /**
     * Narrows the child count by name, year and nativeContent, with childClassTable naming the
     * child table; the next method adds module to the same filter.
     */
    public int countChildLinksWithYearAndNativeContentFlag(
	    LinkMetaInfo linkInfo, IDBClass parent, String name, int year,
	    boolean nativeContent, String childClassTable, DBConnection<?> con)
	    throws Exception;

    public int countChildLinksWithModuleYearAndNativeContentFlag(
	    LinkMetaInfo linkInfo, IDBClass parent, String name, String module,
	    int year, boolean nativeContent, String childClassTable,
	    DBConnection<?> con) throws Exception;

    /**
     * getItemRules and setItemRules read and write the AbstractSecurityRule list of a secured item
     * within securityContext.
     */
    public List<AbstractSecurityRule> getItemRules(ISecuredItem item,
	    String securityContext, DBConnection<?> con) throws Exception;

    public void setItemRules(ISecuredItem item, List<AbstractSecurityRule> rules,
	    String securityContext, DBConnection<?> con) throws Exception;

    /**
     * Delivers items of classMetaInfo's class from classTable that match predicate, in sortOrder,
     * to listener with ctx.
     */
    public <B extends IDBClass, C> void scanDbClass(
	    DBClassMetaInfo classMetaInfo, IFilterPredicate predicate,
	    ISortOrder sortOrder, String classTable, DBConnection<?> con, C ctx,
	    ScanListener<B, C> listener) throws Exception;

    /**
     * loadItemById and loadItemByIdFromDB each have two overloads: by class name, by table, with
     * an extra recordId, or by a named query with an id field and value.
     */
    public <B extends IDBClass> B loadItemById(String itemId, String dbClassName,
	    Object cont) throws Exception;

    public Timestamp getLastChangedOn(String classTable, String ItemId,
	    Object conObj) throws Exception;

    public <B extends IDBClass> B loadItemByIdFromDB(String classTable,
	    String ItemId, Object cont) throws Exception;

    public <B extends IDBClass> B loadItemById(String itemId,
	    Object recordId, String dbClassName, Object cont)
	    throws Exception;

    public <B extends IDBClass> B loadItemByIdFromDB(String queryName,
	    Object classMetaInfo, String ItemIdField, Object ItemId)
	    throws Exception;

    public <B extends IDBClass, C> void scanLastYearDbClass(
	    DBClassMetaInfo classMetaInfo, LinkMetaInfo linkInfo, int year,
	    boolean stetNative, String classTable, DBConnection<?> con, C ctx,
	    ScanListener<B, C> listener) throws Exception;

    /**
     * @return Returns a map where the key is the module and the value the
     *         number of documents or folders created in this module
     */
    public Map<String, Integer> countSteDocsPerModule(
	    DBClassMetaInfo metaInfo, int year, DBConnection<?> con)
	    throws Exception;

    /**
     * Gives the same map shape as the year-based variant above, but selects the documents by
     * filter instead of by year.
     */
    public Map<String, Integer> countSteDocsPerModule(
	    DBClassMetaInfo metaInfo, IFilterPredicate filter,
	    DBConnection<?> con) throws Exception;

    /**
     * There are three class counts: all rows, rows with value in fieldName, and rows matching
     * filter in an explicit tableName.
     */
    public int countDbClassWithFieldValue(DBClassMetaInfo metaInfo,
	    String fieldName, Object value, DBConnection<?> con) throws Exception;

    public int countDbClass(DBClassMetaInfo metaInfo, DBConnection<?> con)
	    throws Exception;

    public int countDbClass(DBClassMetaInfo metaInfo, IFilterPredicate filter,
	    String tableName, DBConnection<?> con) throws Exception;

    /**
     * V lets the value at propertyPath keep its own type; the scan method below takes an
     * IFilterPredicate for the child instead.
     */
    public <V> int countParentItemsOfTypeForItemOfTypeWithPropertyValue(
	    LinkMetaInfo linkInfo, DBClassMetaInfo parentMetaInfo,
	    DBClassMetaInfo childMetaInfo, String propertyPath, V value,
	    String childClassTable, DBConnection<?> con) throws Exception;

    public <B extends IDBClass, C> void scanParentItemsOfTypeForItemWithFilter(
	    LinkMetaInfo linkInfo, DBClassMetaInfo parentMetaInfo,
	    DBClassMetaInfo childMetaInfo, IFilterPredicate itemFilter,
	    String childClassTable, DBConnection<?> con, C ctx,
	    ScanListener<B, C> listener) throws Exception;

    // Retrieve value of system parameters with the specified name,
    // NULL returned in case if system parameter is not exists
    public Long getLongParameter(String paramName, DBConnection<?> con)
	    throws Exception;

    public String getStringParameter(String paramName, DBConnection<?> con)
	    throws Exception;

    // Get current Date and time on the database server
    public Date getDatabaseServerDateTime(DBConnection<?> con) throws Exception;

    public int getNumberOfPooledConnections() throws Exception;

    /**
     * The two setParameter overloads write a String or a long value, pairing with
     * getStringParameter and getLongParameter; deleteParameter removes the name.
     */
    public void setParameter(String name, String value, boolean updateOnly,
	    DBConnection<?> con) throws Exception;

    public void setParameter(String name, long value, boolean updateOnly,
	    DBConnection<?> con) throws Exception;

    public void deleteParameter(String name, DBConnection<?> con)
	    throws Exception;

    /**
     * These methods give raw table access: scanTable delivers DatabaseRecord rows, while
     * deleteFromTable and countTable act on the whole named table, with countTable returning a
     * long.
     */
    public <C> void scanTable(String tableName, Object cont, C ctx,
	    ScanListener<DatabaseRecord, C> listener) throws Exception;

    public void deleteFromTable(String tableName, DBConnection<?> con)
	    throws Exception;

    public long countTable(String tableName, DBConnection<?> con)
	    throws Exception;

    /**
     * Delivers item ids as Strings rather than loaded items; the overload below names the table
     * and uses a DBConnection<?>.
     */
    public <C> void scanDbClassId(DBClassMetaInfo metaInfo,
	    IFilterPredicate predicate, Object cont, C ctx,
	    ScanListener<String, C> listener) throws Exception;

    public <C> void scanDbClassId(DBClassMetaInfo metaInfo,
	    IFilterPredicate predicate, String tableName, DBConnection<?> con,
	    C ctx, ScanListener<String, C> listener) throws Exception;

    public IPageableQueryBuilder<IDBClass> getPageableQueryBuilder();

    public int countPasswordProtectedChildren(LinkMetaInfo linkInfo,
	    IDBClass parent, DBClassMetaInfo childInfo, DBConnection<?> con)
	    throws Exception;

    /**
     * This child scan is driven by a predicate and typeName, with parent first and a linkName
     * besides linkInfo, unlike the earlier scanChildren that takes class names.
     */
    public <B extends IDBClass, C> void scanChildren(IDBClass parent,
	    LinkMetaInfo linkInfo, String linkName, IFilterPredicate predicate,
	    String typeName, DBConnection<?> con, C ctx,
	    ScanListener<B, C> listener) throws Exception;

    public Object getMaxValueOfDbField(String tableName, String fieldName,
	    DBConnection<?> con) throws Exception;

    public void updateCalculatedField(IDBClass dbItem, String fieldName,
	    DBConnection<?> con) throws Exception;

    /**
     * purgeDbClass, cleanSystemParameters and the restore methods work on a DBConnection<?>
     * supplied by the caller.
     */
    public void purgeDbClass(DBClassMetaInfo classMetaInfo, DBConnection<?> con)
	    throws Exception;

    public void cleanSystemParameters(DBConnection<?> con) throws Exception;

    public void restoreItem(IDBClass dbItem, DBConnection<?> con)
	    throws Exception;

    public void restoreLink(LinkMetaInfo linkInfo, String parentContainer,
	    String parentConstraintField, String childItemId, String childKeyField,
	    DBConnection<?> con, Object parentKey, Object childKey)
	    throws Exception;

    /**
     * 
     * @return true if and only if item files are stored in a local file storage
     */
    public boolean usesFileStorage();
    
    /**
     * 
     * @return The file storage if the skin uses a file storage or null otherwise 
     */
    public IFileStorage getFileStorage();
    
    public boolean isThreadSafe();
    
    /**
     * renameGroupAcl, renameGroupRules and deleteGroupAcl each take a class table and link name
     * besides the group name, and each returns an int.
     */
    public int renameGroupAcl(String oldName, String newName, String classTable,
	    String linkName, Object cont) throws Exception;
    
    public int renameGroupRules(String oldName, String newName, String classTable,
	    String linkName, Object cont) throws Exception;
    
    public int deleteGroupAcl(String name, String classTable, String linkName, Object cont)  throws Exception;
    
    /**
     * Returns the same Map<String, Integer> shape as countSteDocsPerModule, but takes an Object
     * connection argument rather than DBConnection<?>.
     */
    public Map<String, Integer> countInventoryDocsPerModule
		(DBClassMetaInfo metaInfo, IFilterPredicate filter, Object cont) throws Exception;
}
