/*
 * Provides one process-wide holder for the database skin, lock manager, security rules, version
 * content manager and parameters. The constructor publishes the instance only after the schema has
 * been validated, and created or updated when not a client. dispose() clears it so that another
 * DBFactory can be built. A single daemon thread runs background tasks, and a counter lets callers
 * poll until those tasks finish. Items are cached by item id. Change handlers registered with the
 * bus dispatcher reload or patch cached items when changes come from other sessions.
 */
package com.beltavia.db.dbengine;

import com.beltavia.db.dbengine.skin.AbstractDBSkin;
import com.beltavia.db.dbengine.skin.Guid;
import com.beltavia.db.dbengine.skin.IDBSkin;
import com.beltavia.db.domain.DBAcl;
import com.beltavia.db.domain.DBItem;
import com.beltavia.db.domain.IDBClass;
import com.beltavia.db.domain.ILockManager;
import com.beltavia.db.domain.I_DBFacade;
import com.beltavia.db.domain.ScanListener;
import com.beltavia.dm.exceptions.InitializeStorageException;
import com.beltavia.db.schema.DBClassMetaInfo;
import com.beltavia.db.schema.fields.IDbField;
import com.beltavia.dm.core.DummySecurityRulesProcessor;
import com.beltavia.dm.core.DummyVersionContentManager;
import com.beltavia.dm.core.ISecurityRulesFactory;
import com.beltavia.dm.core.ISecurityRulesProcessor;
import com.beltavia.dm.core.IVersionContentManager;
import com.beltavia.dm.core.Principal;
import com.beltavia.dm.exceptions.DbException;
import com.beltavia.dm.exceptions.NullArgumentException;
import com.beltavia.dm.model.IIdentity;
import com.beltavia.dm.security.AbstractSecurityRule;
import com.beltavia.dm.security.IAcl;
import com.beltavia.dm.security.PrincipalType;
import com.beltavia.service.BusEvent;
import com.beltavia.service.BusSubscribable;
import com.beltavia.service.DBChangeFactory;
import com.beltavia.service.DBClassFactoryServiceHelper;
import com.beltavia.service.DbChangeData;
import com.beltavia.service.FieldChangeData;
import com.beltavia.service.IDBChangeEventDispatcher;
import com.beltavia.service.IDBChangeFactory;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.sourceforge.rcache.SoftCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Little system with many holes - it contains almost all services used
 * almost all over db engine code
 */
public class DBFactory {

    /**
     * Used both to name the background worker and, in waitForBackgroundTasks, to detect that the
     * caller is that worker.
     */
    private static final String DATABASE_BACKGROUND_EXECUTOR_THREAD_NAME = "Database Background Executor Thread";
    private static final Logger LOGGER = LoggerFactory.getLogger(DBFactory.class);
    /**
     * Set only at the end of a successful constructor and reset in dispose(); every read and write
     * happens under sync.
     */
    private static DBFactory instance = null;
    private static Object sync = new Object();

    private final IDBSkin<?> skin;
    private final ILockManager lockManager;
    /**
     * Stays null until isValid runs, which is how getValidationProblems tells that validation
     * never ran.
     */
    private StringBuilder problems;
    private final ISecurityRulesProcessor rulesProcessor;
    private final ISecurityRulesFactory rulesFactory;
    private final IVersionContentManager versionContentManager;
    private final boolean client;
    private final ExecutorService executor;
    /**
     * Counts submitted background tasks that have not finished: RunnableWrapper increments it when
     * it is built and decrements it after its run. All updates are guarded by execSync.
     */
    private int unfinishedTasks;
    private final Object execSync;
    private final IDbParameters dbParams;
    /**
     * Keyed by item id; every access synchronizes on this cache object itself.
     */
    private final SoftCache<String, IDBClass> itemCache;
    /**
     * True only while both change handlers are registered with the dispatcher.
     */
    private boolean changeHandlerInitialized = false;
    private DbChangeHandler dbChangeHandler = null;
    private DbFieldChangeHandler fieldChangeHandler = null;

    /**
     * Per-thread identity; NestedRunner copies the creating thread's value into its worker thread.
     */
    private static ThreadLocal<IIdentity> currentIdentity = new ThreadLocal<IIdentity>();

    /**
     * Milliseconds slept between polls of unfinishedTasks.
     */
    private static final long WAIT_SLICE = 10;

    /**
     * Initializes the single-threaded background executor and validates the database schema
     *
     * @throws InitializeStorageException if already initialized or validation fails
     */
    public DBFactory(IDBSkin<?> skin, ILockManager lockManager,
            ISecurityRulesFactory rulesFactory, ISecurityRulesProcessor rulesProcessor,
            IVersionContentManager versionContentManager, boolean client, File backupDir,
            IProgressStatus callback, IDbParameters dbParamsProvider) throws InitializeStorageException {
        // The whole constructor runs under sync so that two concurrent constructions cannot both
        // pass the null check. If validation throws, instance stays null and a new attempt is
        // possible.
        synchronized (sync) {
            if (instance != null) {
                throw new InitializeStorageException(
                        "Attempt to initialize already initialized DBFactory");
            }
            this.skin = skin;
            this.lockManager = lockManager;
            problems = null;
            itemCache = new SoftCache<>();
            this.rulesFactory = rulesFactory;
            this.client = client;
            // Null processors are replaced by dummy implementations, so the getters for these two
            // never return null.
            this.rulesProcessor = rulesProcessor != null ? rulesProcessor : new DummySecurityRulesProcessor();
            this.versionContentManager = versionContentManager != null ? versionContentManager
                    : new DummyVersionContentManager();
            this.dbParams = dbParamsProvider;
            // One thread runs the tasks one at a time, in submission order. As a daemon it does
            // not keep the JVM alive.
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread retval = new Thread(r);
                retval.setName(DATABASE_BACKGROUND_EXECUTOR_THREAD_NAME);
                retval.setDaemon(true);
                retval.setPriority(Thread.NORM_PRIORITY);
                return retval;
            });
            unfinishedTasks = 0;
            execSync = new Object();
            // Runs last because isValid reads skin and client, which must already be assigned.
            if (!isValid(backupDir, callback)) {
                throw new InitializeStorageException(getValidationProblems());
            }
            instance = this;
        }
    }

    /**
     * The wrapper counts the task as soon as it is built, so a wait that starts right after this
     * call already sees it, even before the task starts.
     */
    public void backgroundExecute(Runnable task) {
        executor.execute(new RunnableWrapper(task));
    }

    /**
     * Polls every WAIT_SLICE ms until the counter reaches zero or waitMsecs has passed, and
     * returns the remaining count. For example, with 5000 and a task that never ends, it polls
     * about 500 times and then returns 1.
     */
    public int waitForBackgroundTasks(long waitMsecs) throws InterruptedException {
        // On the worker thread the caller's own task is still counted, so the counter could not
        // drop to zero while it waits; the method returns at once instead.
        if (DATABASE_BACKGROUND_EXECUTOR_THREAD_NAME.equals(Thread.currentThread().getName())) {
            LOGGER.warn("waitForBackgroundTasks method is called from the background method. Will not wait.",
                    new Exception("Just for tracing source"));
            return unfinishedTasks;
        }
        long startTime = System.currentTimeMillis();
        long waitingTime = startTime;
        // With zero or negative waitMsecs the loop never runs, and the current count is returned
        // without a zero check.
        while (waitingTime - startTime < waitMsecs) {
            synchronized (execSync) {
                if (unfinishedTasks <= 0) {
                    unfinishedTasks = 0;
                    return 0;
                }
            }
            Thread.sleep(WAIT_SLICE);
            waitingTime = System.currentTimeMillis();
        }
        synchronized (execSync) {
            LOGGER.info("{} background task(s) still running", unfinishedTasks);
            return unfinishedTasks;
        }
    }

    /**
     * Fixed 5-second wait, logging a warning if tasks remain afterwards.
     */
    public void waitForBackgroundTasks() throws InterruptedException {
        int bgTasks = DBFactory.getInstance().waitForBackgroundTasks(5000);
        if (bgTasks > 0) {
            LOGGER.warn("Waited for Background Update tasks for 5 seconds, still {} tasks running", bgTasks);
        }
    }

    /**
     * Handlers are unregistered first so that bus events stop touching the cache. The flag is
     * reset only if a dispatcher was found.
     */
    public void dispose() {
        if (changeHandlerInitialized) {
            IDBChangeEventDispatcher disp = getDbChangeEventDispatcher();
            if (disp != null) {
                disp.unregisterDbChangeHandler(dbChangeHandler);
                dbChangeHandler = null;
                disp.unregisterDbFieldChangeHandler(fieldChangeHandler);
                fieldChangeHandler = null;
                changeHandlerInitialized = false;
            }
        }
        executor.shutdown();
        try {
            // Gives queued tasks 2 seconds to finish, then interrupts whatever is still running.
            if (!executor.awaitTermination(2, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (Throwable t) {
            LOGGER.warn("Background executor failed to shutdown properly", t);
        }

        // Disposing the skin, clearing the cache and dropping the instance all happen under sync,
        // so getInstance never returns a half-disposed factory.
        synchronized (sync) {
            getSkin().dispose();
            clearCache();
            instance = null;
        }
    }

    public void clearCache() {
        synchronized (itemCache) {
            itemCache.clear();
        }
    }

    public static DBFactory getInstance() {
        synchronized (sync) {
            return instance;
        }
    }

    public IDBSkin<?> getSkin() {
        return skin;
    }

    public boolean isClient() {
        return client;
    }

    /**
     * Schema metadata is validated in every case. Clients stop there; otherwise an existing
     * database is updated and a missing one is created, with the skin appending its messages to
     * problems. Any throwable is logged and yields false; its text is not added to problems.
     */
    protected boolean isValid(File backupDir, IProgressStatus callback) {
        problems = new StringBuilder();
        boolean retval = true;
        try {
            DBClassFactoryServiceHelper.validateDbSchema();
            if (!isClient()) {
                if (getSkin().isDatabaseExists(problems)) {
                    getSkin().updateDatabaseSchema(problems, backupDir, callback);
                } else {
                    getSkin().createDatabaseSchema(problems, backupDir, callback);
                }
            }
        } catch (Throwable t) {
            LOGGER.error("Error opening/creating database", t);
            retval = false;
        }
        return retval;
    }

    public String getValidationProblems() {
        if (problems == null) {
            return "Validation was not invoked";
        }
        return problems.toString();
    }

    public ILockManager getLockManager() {
        return lockManager;
    }

    /**
     * Resolves the class registered under the name and instantiates it reflectively through its
     * no-argument constructor.
     */
    public IDBClass newInstance(String dbClassName)
            throws InstantiationException, IllegalAccessException {
        Class<? extends IDBClass> dbClass = DBClassFactoryServiceHelper
                .getDBClass(dbClassName);
        return dbClass.newInstance();
    }

    /**
     * Returns a fresh ACL on each call, so callers may modify it freely.
     */
    public IAcl getDefaultAcl() {
        return newFullAccessAcl();
    }

    /**
     * Full access for all members of Domain groups
     */
    private IAcl newFullAccessAcl() {
        DBAcl acl = new DBAcl();
        acl.setEntry(new Principal(PrincipalType.Group, "#1"), -1, 0);
        return acl;
    }

    /**
     * this method adds item to fast access cache
     */
    public final void cacheItem(IDBClass item) {
        // Items without an id are skipped because the id is the cache key.
        if (item == null || item.getItemId() == null) {
            return;
        }
        synchronized (itemCache) {
            itemCache.put(item.getItemId(), item);
            LOGGER.debug("Item {} added, size= {}", item, itemCache.size());
        }
    }

    /**
     * Holds the cache lock for the whole scan, listener callbacks included. The listener returns
     * false to stop early, and end() is called either way, even on an empty cache.
     */
    public final <C> void scanCachedItems(C scanContext, ScanListener<IDBClass, C> scanListener) {
        synchronized (itemCache) {
            for (String itemId : itemCache.keySet()) {
                IDBClass item = itemCache.get(itemId);
                // Keys whose value comes back null are skipped.
                if (item != null) {
                    if (!scanListener.nextItem(item, scanContext)) {
                        break;
                    }
                }
            }
            scanListener.end(scanContext);
        }

    }

    public final void releaseItem(IDBClass item) {
        // Loose items are left alone; any other item is removed by its id.
        if (item == null || item.isLoose()) {
            return;
        }
        synchronized (itemCache) {
            itemCache.remove(item.getItemId());
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Item {} removed, size={}", item, itemCache.size());
            }
        }
    }

    public final IDBClass getCachedItem(String itemId) {
        // Null or empty ids return null without taking the lock.
        if (itemId == null || itemId.length() <= 0) {
            return null;
        }
        synchronized (itemCache) {
            return itemCache.get(itemId);
        }
    }

    public final ISecurityRulesProcessor getSecurityRuleProcessor() {
        return rulesProcessor;
    }

    /**
     * Delegates to the rules factory, or returns null when none was supplied.
     */
    public AbstractSecurityRule createSecurityRule(int ruleId, String groupId,
                                                   boolean enabled, boolean finalRule, String extraInfo) {
        if (rulesFactory != null) {
            return rulesFactory.createSecurityRule(ruleId, groupId, enabled,
                    finalRule, extraInfo);
        } else {
            return null;
        }
    }

    /**
     * Reads the stored id; if none exists, a new Guid is generated and stored, so later calls
     * return the same value.
     */
    public final String getInstallationId() throws Exception {
        String instId = getSkin().getStringParameter(AbstractDBSkin.PARAM_INSTALLATION_ID, null);
        if (instId == null) {
            instId = new Guid().toString();
            getSkin().setSystemParameter(AbstractDBSkin.PARAM_INSTALLATION_ID, instId, false);
        }
        return instId;
    }

    /**
     * Returns 0 when the parameter is absent.
     */
    public final long getSchemaVersion() throws Exception {
        Long schemaVersion = getSkin().getLongParameter(AbstractDBSkin.PARAM_SCHEMA_VERSION, null);
        return schemaVersion != null ? schemaVersion.longValue() : 0L;
    }

    public static void tryClose(DBConnection<?> connection) {
        if (connection != null) {
            connection.close();
        }

    }

    /**
     * Returns the class name only for I_DBFacade items; throws instead of returning null in every
     * other case.
     */
    public static String getDbClassName(IDBClass item) throws DbException, NullArgumentException {
        if (item != null) {
            if (item instanceof I_DBFacade) {
                return ((I_DBFacade) item).getDBClassName();
            } else {
                throw new DbException("item " + item + " is not db wrapped");
            }
        } else {
            throw new NullArgumentException("item should not be null");
        }
    }

    public static IIdentity getThreadIdentity() {
        return currentIdentity.get();
    }

    /**
     * A null id removes the thread's entry, after which getThreadIdentity returns null.
     */
    public static void setThreadIdentity(IIdentity id) {
        if (id != null) {
            currentIdentity.set(id);
        } else {
            currentIdentity.remove();
        }
    }

    /**
     * Keeps unfinishedTasks in step with the executor: +1 on construction, −1 after the workload
     * ends.
     */
    private final class RunnableWrapper implements Runnable {
        private final Runnable workload;

        protected RunnableWrapper(Runnable workload) {
            this.workload = workload;
            synchronized (execSync) {
                unfinishedTasks += 1;
            }
        }

        public void run() {
            try {
                workload.run();
            } finally {
                synchronized (execSync) {
                    unfinishedTasks -= 1;
                }
            }
        }
    }

    public IVersionContentManager getVersionContentManager() {
        return versionContentManager;
    }

    public IDbParameters getDbParameters() {
        return this.dbParams;
    }

    /**
     * Returns null when no change factory is available; every caller in this class checks for
     * that.
     */
    public IDBChangeEventDispatcher getDbChangeEventDispatcher() {
        IDBChangeFactory factory = DBChangeFactory.getFactory();
        if (factory != null) {
            return factory.getDBChangeDispatcher();
        } else {
            return null;
        }
    }

    /**
     * Repeated calls do nothing once registration has succeeded. If no dispatcher exists, nothing
     * is registered and the flag stays false, so a later call can try again.
     */
    public void initDbChangeHandlers() {
        if (!changeHandlerInitialized) {
            IDBChangeEventDispatcher changeDispatcher = getDbChangeEventDispatcher();
            if (changeDispatcher != null) {
                dbChangeHandler = new DbChangeHandler();
                changeDispatcher.registerDbChangeHandler(dbChangeHandler);
                fieldChangeHandler = new DbFieldChangeHandler();
                changeDispatcher.registerDbFieldChangeHandler(fieldChangeHandler);
                changeHandlerInitialized = true;
            }
        }
    }

    /**
     * Ignores changes made by this session. For other sessions, the cached item is reloaded when
     * it is a DBItem; ids not in the cache are ignored. Reload failures are only logged.
     */
    private final class DbChangeHandler implements BusSubscribable<DbChangeData> {

        public void handle(BusEvent<DbChangeData> event) {
            DbChangeData data = event.getData();
            IDBChangeEventDispatcher disp = getDbChangeEventDispatcher();
            if (disp != null) {
                // The event counts as local when its session id equals this client's session id.
                boolean isLocal = disp.getClientSessionId().equals(data.getDbSessionId());
                if (!isLocal) {
                    IDBClass dbClass = getCachedItem(data.getItemId());
                    if (dbClass instanceof DBItem) {
                        DBItem dbItem = (DBItem) dbClass;
                        try {
                            dbItem.reloadItem(true, null);
                        } catch (Exception e) {
                            LOGGER.warn("Failed to reload externally changed item - {}", e.toString());
                        }
                    }
                }
            }
        }

        public Class<? extends DbChangeData> handles() {
            return DbChangeData.class;
        }
    }

    /**
     * For changes from other sessions to cached facade items, looks up the field's metadata by
     * class name, parses the string value into that field's type and writes it into the item. Any
     * failure is only logged.
     */
    private final class DbFieldChangeHandler implements BusSubscribable<FieldChangeData> {

        public void handle(BusEvent<FieldChangeData> event) {
            FieldChangeData data = event.getData();
            IDBChangeEventDispatcher disp = getDbChangeEventDispatcher();
            if (disp != null) {
                boolean isLocal = disp.getClientSessionId().equals(data.getDbSessionId());
                if (!isLocal) {
                    IDBClass dbClass = getCachedItem(data.getItemId());
                    if (dbClass instanceof I_DBFacade) {
                        I_DBFacade facade = (I_DBFacade) dbClass;
                        try {
                            DBClassMetaInfo metaInfo = DBClassFactoryServiceHelper.getMetaInfo(facade.getDBClassName());
                            IDbField fld = metaInfo.getField(data.getFieldName());
                            Object newValue = DBItem.parseStringValue(fld, data.getStringValue());
                            facade.field_deserialize(data.getFieldName(), newValue, true);
                        } catch (Throwable t) {
                            LOGGER.warn("Failed to update externally changed field - {}", t.toString());
                        }
                    }
                }
            }
        }

        public Class<? extends FieldChangeData> handles() {
            return FieldChangeData.class;
        }
    }
}
