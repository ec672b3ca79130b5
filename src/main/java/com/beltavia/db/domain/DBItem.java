/*
 * Provides the base for persisted data items: it holds the common identity, audit and lock fields,
 * raises bean property-change and Swing action events, and hands storage work (saving, deleting,
 * linking, scanning, permanent locks) to the IDBSkin that DBFactory returns at call time. Most
 * storage methods share one pattern: they use the caller's DBConnection if one is given and
 * otherwise open their own, start a transaction only when none is active, commit or roll back only
 * a transaction they started, and close only a connection they opened. Many operations also need
 * this object to implement I_DBFacade, which supplies the db class name and field
 * (de)serialization. During saves and property-bag writes, property changes are queued and merged,
 * then fired once as a batch on the event dispatch thread.
 */
package com.beltavia.db.domain;

import com.jgoodies.binding.beans.Model;
import com.beltavia.db.annotations.DBClass;
import com.beltavia.db.annotations.DBField;
import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.db.dbengine.DBExecutor;
import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.dbengine.IRetryable;
import com.beltavia.db.dbengine.skin.Guid;
import com.beltavia.db.dbengine.skin.IDBSkin;
import com.beltavia.db.dbengine.skin.PermLockInfo;
import com.beltavia.db.exceptions.LockException;
import com.beltavia.db.schema.DBClassMetaInfo;
import com.beltavia.db.schema.FromTo;
import com.beltavia.db.schema.LinkMetaInfo;
import com.beltavia.db.schema.fields.IDbField;
import com.beltavia.db.schema.fields.IMappedField;
import com.beltavia.db.schema.links.ChildLink;
import com.beltavia.db.schema.links.ParentLink;
import com.beltavia.db.schema.statuses.StatusFieldSchema;
import com.beltavia.db.schema.statuses.StatusGroupSchema;
import com.beltavia.db.schema.statuses.StatusSchema;
import com.beltavia.db.schema.statuses.StatusSubroupSchema;
import com.beltavia.dm.core.DocumentProcessorPool;
import com.beltavia.dm.core.DocumentProcessorThread;
import com.beltavia.dm.core.PropertyBag;
import com.beltavia.dm.core.PropertyFactory;
import com.beltavia.dm.core.StatusSchemesRetrieverStub;
import com.beltavia.dm.exceptions.BadStorageFormatException;
import com.beltavia.dm.exceptions.EditDocumentException;
import com.beltavia.dm.exceptions.ErrorReason;
import com.beltavia.dm.exceptions.IllegalOperationException;
import com.beltavia.dm.exceptions.NullArgumentException;
import com.beltavia.dm.exceptions.PermanentLockException;
import com.beltavia.dm.exceptions.WrongTypeException;
import com.beltavia.dm.model.IDocumentProcessor;
import com.beltavia.dm.model.IDocumentProcessorThread;
import com.beltavia.dm.model.IIdentity;
import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;
import com.beltavia.dm.model.ISecuredItem;
import com.beltavia.dm.model.OpenType;
import com.beltavia.dm.security.AbstractSecurityRule;
import com.beltavia.dm.security.IAcl;
import com.beltavia.service.DBChangeFactory;
import com.beltavia.service.DBClassFactoryServiceHelper;
import com.beltavia.service.DocumentProcessorFactoryProvider;
import com.beltavia.service.IDBChangeEventDispatcher;
import com.beltavia.service.IDBChangeFactory;
import com.beltavia.service.IDBChangeReport;
import com.beltavia.service.IDocumentProcessorFactory;
import com.beltavia.service.ILinkedFieldUpdater;
import com.beltavia.service.IdentityProviderFactory;
import com.beltavia.service.LinkedUpdaterFactory;
import com.beltavia.system.tools.Mutable;
import com.beltavia.system.tools.MutableObject;
import com.beltavia.system.tools.ObjectTools;
import com.beltavia.system.tools.StringTools;
import com.beltavia.system.tools.XmlStreamTools;
import com.beltavia.system.tools.XmlTools;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.event.EventListenerList;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * base class of each data item.
 *
 */
@DBClass(isAbstract = true, hasContent = false)
public class DBItem extends Model implements IDBClass, IODBInfo {

	/**
	 * Message used when a link side has ExactlyOne cardinality; removeLink raises it only when the
	 * item is not being deleted, while removeParentLink always checks.
	 */
	private static final String CANNOT_REMOVE_SINGLE_MANDATORY_LINK = "Cannot remove single mandatory link";

	/**
	 * Argument name reported by NullArgumentException when removeLink, addLink or hasChild receive
	 * a null child item.
	 */
	private static final String CHILD_ITEM = "childItem";

	/**
	 * Shared message prefix for the abstract-or-missing child class checks in scanParents,
	 * scanChildren and getChildItemByName; the class name is appended directly after it.
	 */
	private static final String ATTEMPT_TO_SCAN_LINK_OVER_ABSTRACT_OR_NON_EXISTING_CHILD_CLASS_SPACE = "Attempt to scan link over abstract or non-existing child class ";

	/**
	 * Suffix paired with LINK_WITH_ID_SPACE to build the thrown "link not found" message in the
	 * methods that fail hard on an unknown link id.
	 */
	private static final String SPACE_NOT_FOUND_IN_THE_DATABASE_SCHEMA = " not found in the database schema";

	private static final String LINK_WITH_ID_SPACE = "Link with Id ";

	/**
	 * SLF4J template with a {} placeholder, used by the lookup and scan methods that log an
	 * unknown link id and return instead of throwing.
	 */
	private static final String LINK_WITH_ID_NOT_FOUND_IN_THE_DATABASE_SCHEMA = "Link with Id {} not found in the database schema";

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(DBItem.class);

	/** Serial ID. */
	private static final long serialVersionUID = -3329088216683307165L;
	
	/**
	 * Static, so it affects every instance at once; when true, work that would be posted to the
	 * event queue from another thread is dropped, and dispatchFirePropertyChange stops after
	 * marking the item dirty.
	 */
	private static boolean stopFirePropertyChangeOnEDQ = false;

	/** The action listeners. */
	private EventListenerList actionListeners;

	/**
	 * Null while events fire immediately; non-null only while postponement is active, and then
	 * holds at most one entry per property name because dispatchFirePropertyChange replaces any
	 * earlier entry for the same name.
	 */
	private transient ArrayList<PropertyChangeEventData> propertyChangeEventsList;
	/**
	 * Monitor guarding propertyChangeEventsList and its switch between null and non-null;
	 * listeners are never called while it is held.
	 */
	private final transient Object propChangeListSync;

	/** The Constant ACTION_DELETE. */
	public static final String ACTION_DELETE = "ACTION_DELETE";

	/** The Constant ACTION_UPDATE. */
	public static final String ACTION_UPDATE = "ACTION_UPDATE";

	/**
	 * The Constant ACTION_LOCKED.
	 */
	public static final String ACTION_LOCKED = "ACTION_LOCKED";

	/**
	 * the Constant ACTION_UNLOCKED.
	 */
	public static final String ACTION_UNLOCKED = "ACTION_UNLOCKED";

	/**
	 * Security context passed by the deprecated overloads that take none.
	 */
	public static final String DEFAULT_SECURITY_CONTEXT = "";
	
	/** DBClass tag. */
	protected static final String TAG_DBCLASS = "dbclass";

	/** attr.name. */
	protected static final String ATTR_NAME = "name";

	/** atte. version. */
	protected static final String ATTR_VERSION = "version";

	/** The Constant TAG_ROW. */
	protected static final String TAG_ROW = "row";

	/** The Constant TAG_STATUSES. */
	protected static final String TAG_STATUSES = "statuses";

	/** The Constant TAG_STATUS. */
	protected static final String TAG_STATUS = "status";

	/** Status group. */
	protected static final String ATTR_GRP = "grp";

	/** The Constant ATTR_SUBGRP. */
	protected static final String ATTR_SUBGRP = "sgrp";

	/** The Constant ATTR_VALUE. */
	protected static final String ATTR_VALUE = "val";

	/** The Constant ATTR_MODIFIEDON. */
	protected static final String ATTR_MODIFIEDON = "mo";

	/** The Constant ATTR_MODIFIEDBY. */
	protected static final String ATTR_MODIFIEDBY = "mb";

	/** needs refresh when dirty. */
	private boolean dirty;

	/** The deleted. */
	private boolean deleted;

	/** JDO Id. */
	private transient Object recordId;

	/** Data storage version. */
	private int recordVersion;

	/** Id. */
	@DBField(fieldName = "itemId", property = "", mandatory = true, maxLength = 64)
	protected String m_id = null;

	/** Name. */
	@DBField(fieldName = "itemName", property = "", mandatory = true, maxLength = 400)
	protected String m_itemName;

	/**
	 * User who created the document.
	 */
	@DBField(fieldName = "createdBy", property = "createdBy", mandatory = true, maxLength = 256)
	protected String m_createdBy;

	/**
	 * Date and time of the document creation.
	 */
	@DBField(fieldName = "createdOn", property = "createdOn", mandatory = true)
	protected Date m_createdOn;

	/**
	 * User who last changed the document.
	 */
	@DBField(fieldName = "lastChangedBy", property = "lastChangedBy", mandatory = true, maxLength = 256)
	protected String m_changedBy;

	/**
	 * Date and time of last change to the document.
	 */
	@DBField(fieldName = "lastChangedOn", property = "lastChangedOn", mandatory = true)
	protected Date m_changedOn;

	/** m_lockedBy. */
	@DBField(fieldName = "lockedBy", property = "LockedBy", maxLength = 256)
	protected String m_lockedBy;

	/** m_lockedOn. */
	@DBField(fieldName = "lockedOn", property = "LockedOn")
	protected Date m_lockedOn;

	/**
	 * Pending linked-field update tasks, guarded by synchronizing on the set itself; filled by
	 * postChildUpdateTask and emptied by startChildUpdateTasks.
	 */
	private final transient HashSet<LinkedFieldUpdateTask> childUpdateTasks;

	/**
	 * Instantiates a new DB item.
	 */
	public DBItem() {
		actionListeners = new EventListenerList();
		// Starting with no postponement list means property changes fire at once until
		// postponePropertyChangeEvents(true) is called.
		propertyChangeEventsList = null;
		propChangeListSync = new Object();
		deleted = false;
		recordId = null;
		// Stays -1 until the storage layer assigns a real version through assignRecordVersion.
		recordVersion = -1;
		childUpdateTasks = new HashSet<LinkedFieldUpdateTask>();
	}

	@Override
	public String getItemId() {
		return m_id;
	}

	public final String getCreatedBy() {
		return m_createdBy;
	}

	public final Date getCreatedOn() {
		return m_createdOn;
	}

	public final String getLastChangedBy() {
		return m_changedBy;
	}

	public final Date getLastChangedOn() {
		return m_changedOn;
	}

	/**
	 * The permanent lock stored in m_lockedBy wins; otherwise the lock manager is asked for a
	 * session lock, and a missing factory, manager or lock gives null.
	 */
	public final String getLockedBy() {
		if (StringTools.hasValue(m_lockedBy)) {
			return m_lockedBy;
		}

		// A loose item has no id to look up and a deleted one is no longer stored, so neither can
		// hold a session lock.
		if (isItemDeleted() || isLoose()) {
			return null;
		}

		DBFactory factory = DBFactory.getInstance();
		if (factory != null) {
			ILockManager lockManager = factory.getLockManager();
			if (lockManager != null) {
				LockInfo li = lockManager.getLockInfo(getItemId());
				return (li != null) ? li.getUserName() : null;
			}
		}
		return null;
	}

	/**
	 * Follows the same order as getLockedBy, so the user and time it reports normally come from
	 * the same source.
	 */
	public final Date getLockedOn() {
		if (m_lockedOn != null) {
			return m_lockedOn;
		}

		if (isItemDeleted() || isLoose()) {
			return null;
		}

		DBFactory factory = DBFactory.getInstance();
		if (factory != null) {
			ILockManager lockManager = factory.getLockManager();
			if (lockManager != null) {
				LockInfo li = lockManager.getLockInfo(getItemId());
				return (li != null) ? li.getLockedOn() : null;
			}
		}
		return null;
	}

	public String getItemName() {
		return m_itemName;
	}

	/**
	 * Null is rejected because itemName is declared mandatory; the change goes through
	 * dispatchFirePropertyChange, so the item turns dirty only if the name really differs and the
	 * event may be postponed.
	 */
	public void setItemName(String itemName) throws NullArgumentException {
		if (itemName == null) {
			throw new NullArgumentException("itemName cannot be null");
		}
		String oldname = m_itemName;
		m_itemName = itemName;
		dispatchFirePropertyChange("itemName", oldname, m_itemName);
	}

	/**
	 * Set by dispatchFirePropertyChange on a real value change and cleared after a successful
	 * update, by clearDirtyFlag and at the start of a reload.
	 */
	public boolean isItemDirty() {
		return dirty;
	}

	public void setItemDirty() {
		setItemDirty(true);
	}

	public void setItemDirty(boolean dirtyFlag) {
		dirty = dirtyFlag;
	}

	@Override
	public String toString() {
		// Facade-wrapped items show their db class name, for example "Order 42: First order";
		// unwrapped ones fall back to the literal "DBItem" prefix.
		if (this instanceof I_DBFacade) {
			String dbClassName = ((I_DBFacade) this).getDBClassName();
			return dbClassName + " " + getItemId() + ": " + getItemName();
		}

		return "DBItem " + getItemId() + ": " + getItemName();
	}

	/**
	 * Checks if is loose, i.e. is not yet persisted.
	 * 
	 * @return true, if is loose
	 */
	@Override
	public boolean isLoose() {
		// An item gets its id on first save, when saveItemToStorage generates a Guid, so until
		// then it is loose and the link methods refuse it.
		return (getItemId() == null);
	}

	/**
	 * Gets the item processor.
	 * 
	 * @return the item processor
	 * @throws Exception
	 *             the exception
	 */
	public IDocumentProcessor getItemProcessor() throws Exception {
		// Returns null when no document processor factory is registered, rather than throwing.
		IDocumentProcessorFactory factory = DocumentProcessorFactoryProvider.getFactory();
		if (factory != null) {
			return factory.getDocumentProcessor(this);
		}
		return null;
	}

	public void lock(String userName, String sessionId) throws LockException {
		// The permanent-lock check comes first so no session lock is taken over a permanent one;
		// ACTION_LOCKED is fired only after lockItem returns, so a LockException fires no event.
		if (hasPermanentLock()) {
			throw new PermanentLockException(getLockedBy(), "Item is permanently locked by user '" + getLockedBy() + "'");
		}
		ILockManager lockManager = DBFactory.getInstance().getLockManager();
		lockManager.lockItem(getItemId(), userName, sessionId);
		fireItemActionEvent(ACTION_LOCKED);
	}

	public void fireItemLockedEvent() {
		fireItemActionEvent(ACTION_LOCKED);
	}

	/**
	 * ACTION_UNLOCKED is fired only when the lock manager releases the lock without throwing.
	 */
	public void unlock(String userName, String sessionId) throws LockException {
		ILockManager lockManager = DBFactory.getInstance().getLockManager();
		lockManager.unLockItem(getItemId(), userName, sessionId);
		fireItemActionEvent(ACTION_UNLOCKED);
	}

	/**
	 * Delegates to the lock manager for the same user and session; unlike lock and unlock it fires
	 * no event.
	 */
	public void updateLock(String userName, String sessionId) throws LockException {
		ILockManager lockManager = DBFactory.getInstance().getLockManager();
		lockManager.updateLock(getItemId(), userName, sessionId);
	}

	/**
	 * True for either a permanent lock held in m_lockedBy or a session lock known to the lock
	 * manager; loose and deleted items report false unless a permanent lock is set.
	 */
	public boolean isLocked() {
		if (StringTools.hasValue(m_lockedBy)) {
			return true;
		}

		if (isItemDeleted() || isLoose()) {
			return false;
		}

		DBFactory factory = DBFactory.getInstance();
		if (factory != null) {
			ILockManager lockManager = factory.getLockManager();
			if (lockManager != null) {
				LockInfo lockInfo = lockManager.getLockInfo(getItemId());
				return (lockInfo != null);
			}
		}

		return false;
	}

	/**
	 * Holds a session lock while it checks and writes the stored permanent lock, and releases that
	 * session lock in the finally block whether or not the write succeeds. LockExceptions pass
	 * through unchanged, and any other failure becomes a PermanentLockException with an empty
	 * locker.
	 */
	public void placePermanentLock(final String userName, final String sessionId) throws LockException {
		ILockManager lockManager = DBFactory.getInstance().getLockManager();
		try {
			lockManager.lockItem(getItemId(), userName, sessionId);
			DBExecutor<Object> executor = new DBExecutor<Object>();
			executor.perform(new IRetryable<Object>() {

				@Override
				public IDBSkin<?> getDBSkin() throws Exception {
					return DBFactory.getInstance().getSkin();
				}

				@Override
				public Object perform() throws Exception {
					DBConnection<?> con = null;
					boolean newTransaction = true;
					try {
						con = getDBSkin().newDbConnection(DBItem.class);

						// When the connection already has a transaction, this work joins it and
						// leaves commit and rollback to the code that started it.
						if (con.inTransaction()) {
							newTransaction = false;
						}

						if (newTransaction) {
							con.startTransaction();
						}

						// Reads the stored lock holder inside the transaction instead of trusting
						// m_lockedBy, and refuses if anyone, including the same user, already
						// holds it.
						PermLockInfo locker = getDBSkin().getPermanentLockInfo(DBItem.this, con);
						if (StringTools.hasValue(locker.getLocker())) {
							throw new PermanentLockException(locker.getLocker(), "Item is permanently locked by user '" + locker + "'");
						}

						locker = getDBSkin().setPermanentLock(DBItem.this, userName, con);

						if (newTransaction) {
							con.commitTransaction();
						}

						// The in-memory lock fields and the event are set only after the write
						// succeeded (and after commit when this code owns the transaction).
						setPermLockInfo(locker.getLocker(), locker.getLockTime());
						fireItemActionEvent(ACTION_LOCKED);
					} catch (LockException e) {
						if (con != null && newTransaction) {
							con.rollbackTransaction();
						}
						throw e;
					} catch (Throwable e) {
						if (con != null && newTransaction) {
							con.rollbackTransaction();
						}

						throw new Exception(e);
					} finally {
						if (con != null) {
							con.close();
						}
					}
					return null;
				}

			});
		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			throw new PermanentLockException("", "Error placing permanent document lock", e);
		} finally {
			// Releases the session lock taken before the storage work, on success and on failure
			// alike.
			lockManager.unLockItem(getItemId(), userName, sessionId);
		}
	}

	/**
	 * Fires through firePropertyChange directly, so unlike setPermanentLockInternal it neither
	 * marks the item dirty nor respects postponement.
	 */
	void setPermLockInfo(String lockedBy, Date lockedOn) {
		String oldLockedBy = m_lockedBy;
		Date oldLockedOn = m_lockedOn;
		m_lockedBy = lockedBy;
		m_lockedOn = lockedOn;
		firePropertyChange("lockedBy", oldLockedBy, m_lockedBy);
		firePropertyChange("lockedOn", oldLockedOn, m_lockedOn);
	}

	/**
	 * Clears the stored permanent lock on the caller's connection or on a new one, without
	 * starting a transaction of its own. It refuses only when a stored lock exists and belongs to
	 * a different user; an empty stored lock is simply cleared again.
	 */
	public void removePermanentLock(final String userName, final DBConnection<?> context) throws LockException {
		try {
			DBExecutor<Object> executor = new DBExecutor<Object>();
			executor.perform(new IRetryable<Object>() {

				@Override
				public IDBSkin<?> getDBSkin() throws Exception {
					return DBFactory.getInstance().getSkin();
				}

				@Override
				public Object perform() throws Exception {
					DBConnection<?> con = context;
					boolean newConnection = con == null;
					try {
						if (newConnection) {
							con = getDBSkin().newDbConnection(DBItem.class);
						}

						PermLockInfo locker = getDBSkin().getPermanentLockInfo(DBItem.this, con);
						if (!locker.isEmpty()) {
							// Users are compared with StringTools.compareStrings, so any nonzero
							// result, such as a different user name, raises
							// PermanentLockException.
							if (StringTools.compareStrings(locker.getLocker(), userName) != 0) {
								throw new PermanentLockException(locker.getLocker(),
										"Attempt to remove permanent lock for wrong user " + userName);
							}
						}

						// Writing a null holder clears the stored lock; the in-memory fields and
						// ACTION_UNLOCKED follow only if that write returns normally.
						getDBSkin().setPermanentLock(DBItem.this, null, con);
						setPermLockInfo(null, null);
						fireItemActionEvent(ACTION_UNLOCKED);
					} finally {
						if (newConnection) {
							DBFactory.tryClose(con);
						}
					}
					return null;
				}

			});

		} catch (LockException e) {
			throw e;
		} catch (Exception e) {
			throw new PermanentLockException("", "Error removing permanent lock", e);
		}
	}

	/**
	 * Looks only at the in-memory permanent lock; session locks held through the lock manager are
	 * not counted.
	 */
	public boolean hasPermanentLock() {
		return StringTools.hasValue(m_lockedBy);
	}

	/**
	 * Item action listeners are fired on EDT. It is safe to manipulate GUI fromthe listeners.
	 *
	 * @param listener
	 *            the listener
	 */
	public final void addItemActionListener(ActionListener listener) {
		// Null listeners are ignored; registration synchronizes on the listener list, the same
		// monitor held while events are delivered.
		if (listener != null) {
			synchronized (actionListeners) {
				actionListeners.add(ActionListener.class, listener);
			}
		}
	}

	public final void removeActionListener(ActionListener listener) {
		if (listener != null) {
			synchronized (actionListeners) {
				actionListeners.remove(ActionListener.class, listener);
			}
		}
	}

	/**
	 * Fire item action event.
	 *
	 * @param command
	 *            the command
	 */
	protected final void fireItemActionEvent(final String command) {
		// On the event dispatch thread listeners run synchronously while the listener list is
		// locked; from any other thread the call re-posts itself with invokeLater, so listeners
		// only ever run on that thread.
		if (EventQueue.isDispatchThread()) {
			ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
			synchronized (actionListeners) {
				for (ActionListener listener : actionListeners.getListeners(ActionListener.class)) {
					listener.actionPerformed(e);
				}
			}
		} else {
			// When the static stop flag is set, off-thread events are dropped instead of being
			// queued.
			if (stopFirePropertyChangeOnEDQ) {
				return;
			}
			
			try {
				// The lambda calls this method again on the dispatch thread, where it takes the
				// synchronous branch.
				EventQueue.invokeLater(() -> fireItemActionEvent(command));
			} catch (Throwable t) {
				LOGGER.warn("Exception if firing action event", t);
			}
		}
	}

	/**
	 * Checks if is deleted.
	 * 
	 * @return true, if is deleted
	 */
	public boolean isItemDeleted() {
		return deleted;
	}

	/**
	 * Update persistent storage with item instance from client.
	 *
	 * @param context
	 *            the context
	 * @return true, if successful
	 * @throws Exception
	 *             the exception
	 */
	@Override
	final public boolean update(String securityContext, Object context) throws Exception {
		// Passes null for the properties to stamp with the update date, so only the default save
		// behaviour applies.
		return update(null, securityContext, context);
	}
	
	/**
	 * Checks permission value 4 for secured items, then runs updateCalculatedFields before saving
	 * so the computed values are stored too. The dirty flag is cleared and ACTION_UPDATE fired
	 * only when the save reports true; the base saveItemToStorage either returns true or throws.
	 */
	public boolean update(String[] propertiesToBeSetToLastUpdateDate, String securityContext, Object context) throws Exception {
		if (this instanceof ISecuredItem) {
			ISecuredItem item = (ISecuredItem) this;
			item.validatePermission(4L, securityContext, context);
		}		
		IIdentity identity = IdentityProviderFactory.getIdentity();
		updateCalculatedFields(context);
		boolean retval = saveItemToStorage(identity.getUserName(), propertiesToBeSetToLastUpdateDate, context);
		if (retval) {
			setItemDirty(false);
			fireItemActionEvent(ACTION_UPDATE);
		}
		return retval;
	}

	/**
	 * Returns true when this call started postponement or ended it and fired the queued events,
	 * and false for a nested start or an end with nothing active. Callers end postponement only if
	 * their own start returned true, so an inner save inside setPropertyBag does not flush the
	 * outer batch early.
	 */
	protected final boolean postponePropertyChangeEvents(boolean postpone) {
		ArrayList<PropertyChangeEventData> eventsToFire = null;
		
		synchronized (propChangeListSync) {
			if (postpone) {
				if (propertyChangeEventsList == null) {
					propertyChangeEventsList = new ArrayList<>();
					return true;
				}
			} else if (propertyChangeEventsList != null) {
				// The queued list is swapped out under the lock but fired after it is released, so
				// listeners never run while propChangeListSync is held.
				eventsToFire = propertyChangeEventsList;
				propertyChangeEventsList = null;
			}
		}
		
		if (eventsToFire != null) {
			safeFirePostponedEvents(eventsToFire);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Static switch shared by all items; see the field of the same name for what it suppresses.
	 */
	public static void setStopFirePropertyChangeOnEDQ(boolean stopFlag) {
		stopFirePropertyChangeOnEDQ = stopFlag;
	}
	
	/**
	 * On the dispatch thread each queued change is fired in list order; from another thread the
	 * whole batch is re-posted as one task, unless the stop flag is set.
	 */
	private void safeFirePostponedEvents(final List<PropertyChangeEventData> eventsToFire) {
		if (EventQueue.isDispatchThread()) {
			for (PropertyChangeEventData eventData: eventsToFire) {
				String propName = eventData.getProperty();
				Object oldValue = eventData.getOldValue();
				Object newValue = eventData.getNewValue();
				firePropertyChange(propName, oldValue, newValue);
			}
		} else {
			if (stopFirePropertyChangeOnEDQ) {
				return;
			}
			EventQueue.invokeLater(() -> safeFirePostponedEvents(eventsToFire));
		}
	}
	
	/**
	 * The item is marked dirty before the stop-flag check, so a real change still counts when
	 * events are suppressed. While postponing, an earlier entry for the same property is taken
	 * out, given the latest new value and appended again: changing a name from A to B and then B
	 * to C queues one entry, A to C, at the end of the list.
	 */
	public final void dispatchFirePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
		if (ObjectTools.notEqual(oldValue, newValue)) {
			setItemDirty();
		}

		if (stopFirePropertyChangeOnEDQ) {
			return;
		}
		
		boolean fireEvent = true;
		synchronized (propChangeListSync) {
			if (propertyChangeEventsList != null) {
				fireEvent = false;
				// Removing and re-adding keeps at most one entry per property and moves the most
				// recently changed property to the end of the firing order.
				PropertyChangeEventData eventData = removePostponedEvent(propertyName);
				if (eventData != null) {
					eventData.setNewValue(newValue);
				} else {					
					eventData = new PropertyChangeEventData(propertyName, oldValue, newValue);
				}
				
				propertyChangeEventsList.add(eventData);
			}
		}
		
		if (fireEvent) {
			firePropertyChange(propertyName, oldValue, newValue);	
		}
	}

	/**
	 * The primitive overloads box their values so they reach the same dirty-marking and merging
	 * logic.
	 */
	public final void dispatchFirePropertyChange(final String propertyName, final int oldValue, final int newValue) {
		dispatchFirePropertyChange(propertyName, Integer.valueOf(oldValue), Integer.valueOf(newValue));
	}

	public final void dispatchFirePropertyChange(final String propertyName, final long oldValue, final long newValue) {
		dispatchFirePropertyChange(propertyName, Long.valueOf(oldValue), Long.valueOf(newValue));
	}

	public final void dispatchFirePropertyChange(final String propertyName, final double oldValue, final double newValue) {
		dispatchFirePropertyChange(propertyName, Double.valueOf(oldValue), Double.valueOf(newValue));
	}

	public final void dispatchFirePropertyChange(final String propertyName, final boolean oldValue, final boolean newValue) {
		dispatchFirePropertyChange(propertyName, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
	}
	
	/**
	 * Linear search that removes and returns the first entry with this property name, or null;
	 * callers must hold propChangeListSync and the list must be non-null.
	 */
	private PropertyChangeEventData removePostponedEvent(String propertyName) {
		PropertyChangeEventData retval = null;
		for (int i=0; i<propertyChangeEventsList.size(); i++) {
			PropertyChangeEventData item = propertyChangeEventsList.get(i);
			if (item.getProperty().equals(propertyName)) {
				retval = item;
				propertyChangeEventsList.remove(i);
				break;
			}
		}
		return retval;
	}

	/**
	 * Save item to storage.
	 *
	 * @param userName
	 *            the user name
	 * @param updateDateProperties
	 *            the array of the update date properties, may be null or empty
	 * @param context
	 *            the context
	 * @return true, if successful
	 * @throws Exception
	 *             the exception
	 */
	protected boolean saveItemToStorage(final String userName, final String[] updateDateProperties, final Object context) throws Exception {
		// Runs the save through a DBExecutor: it postpones events, joins or opens a connection and
		// transaction, saves with a generated or existing id, applies security rules for every
		// security context of securable classes, commits, reports the change and posts child
		// update tasks. IllegalOperationException, WrongTypeException and
		// BadStorageFormatException pass through unchanged; any other exception becomes
		// BadStorageFormatException.
		try {
			DBExecutor<Object> executor = new DBExecutor<Object>();
			executor.perform(new IRetryable<Object>() {

				@Override
				public IDBSkin<?> getDBSkin() throws Exception {
					return DBItem.this.getDbSkin();
				}

				@Override
				public Object perform() throws Exception {
					// Captured before saving, because saving gives a loose item its id; only items
					// saved for the first time are put in the cache afterwards.
					boolean updateCache = (getItemId() == null);
					// The context is used as a connection only when it is a DBConnection; null or
					// any other object leads to a new connection that is closed again in the
					// finally block.
					DBConnection<?> con = (context instanceof DBConnection<?>) ? (DBConnection<?>) context : null;
					boolean newConnection = (con == null);
					boolean newTransaction = true;
					boolean eventsPostponed = false;
					try {
						// Property changes raised while saving are held and fired in one batch
						// from the finally block, after any connection opened here is closed.
						eventsPostponed = postponePropertyChangeEvents(true);
						if (newConnection) {
							con = getDBSkin().newDbConnection(DBItem.class);
						}

						newTransaction = !con.inTransaction();

						if (newTransaction) {
							// The status observation hooks run only around a transaction this
							// method owns, once before it starts and once after it commits.
							StatusSchemesRetrieverStub.observeStatusesFromPersistence(DBItem.this, "Before start transaction (saveItemToStorage)");
							con.startTransaction();
						}

						// A loose item gets a new Guid string here; an item that already has an id
						// keeps it.
						String itemId = validateItemId();

						Date now = new Date();
						getDBSkin().saveItemToStorage(DBItem.this, itemId, userName, now, updateDateProperties, con);

						// This check runs after the skin has written the row but inside the
						// transaction, so when this method owns the transaction the write is
						// rolled back.
						if (!(DBItem.this instanceof I_DBFacade)) {
							throw new BadStorageFormatException("dbItem " + DBItem.this + " is not wrapped in I_DBFacade");
						}

						DBClassMetaInfo metainfo = DBClassFactoryServiceHelper.getMetaInfo(((I_DBFacade) DBItem.this).getDBClassName());
						if (metainfo.isSecurable()) {
							for (String scontext : metainfo.getSecurityContexts()) {
								applySecurityRules(scontext, con);
							}
						}

						if (newTransaction) {
							con.commitTransaction();
							StatusSchemesRetrieverStub.observeStatusesFromPersistence(DBItem.this, "After commit transaction (saveItemToStorage)");
						}

						// A change report is sent only when the change factory, its reporter, the
						// facade and a client session id are all present; otherwise the report is
						// skipped silently.
						IDBChangeFactory dbChangeFactory = DBChangeFactory.getFactory();
						if (dbChangeFactory != null) {
							IDBChangeEventDispatcher disp = dbChangeFactory.getDBChangeDispatcher();
							IDBChangeReport reporter = dbChangeFactory.getDBChangeReporter();
							String dbSessionId = (disp != null) ? disp.getClientSessionId() : null;
							I_DBFacade facade = getFacade();
							if (reporter != null && facade != null && dbSessionId != null) {
								reporter.itemChanged(facade.getDBClassName(), getItemId(), dbSessionId);
							}
						}

						// Child update tasks are handed to the connection only after a successful
						// save (and after commit when this method owns the transaction).
						con.postChildUpdateTasks(DBItem.this);
					} catch (Exception e) {
						// Failures during rollback are swallowed so the original exception is the
						// one rethrown.
						if (con != null && newTransaction) {
							try {
								con.rollbackTransaction();
							} catch (Throwable t) {
							}
						}
						throw e;
					} finally {
						if (con != null && newConnection) {
							con.close();
						}
						// Postponed events are flushed even when the save failed, so listeners
						// still see the in-memory changes.
						if (eventsPostponed) {
							postponePropertyChangeEvents(false);
						}
					}

					// Runs only after the try block completed without an exception.
					if (updateCache) {
						DBFactory.getInstance().cacheItem(DBItem.this);
					}
					return null;
				}
			});
			return true;
		} catch (IllegalOperationException e) {
			throw e;
		} catch (WrongTypeException e) {
			throw e;
		} catch (BadStorageFormatException e) {
			throw e;
		} catch (Exception e) {
			throw new BadStorageFormatException("Error saving item to the database", e);
		}
	}

	/**
	 * Returns the current id or a fresh Guid string; it does not set m_id itself.
	 */
	private String validateItemId() {
		String itemId = getItemId();
		if (itemId == null) {
			itemId = new Guid().toString();
		}
		return itemId;
	}

	/**
	 * Only secured items have rules; the rules for the given security context are fetched from the
	 * item and applied on the same connection.
	 */
	protected void applySecurityRules(String securityContext, DBConnection<?> context) throws Exception {
		if (this instanceof ISecuredItem) {
			ISecuredItem item = (ISecuredItem) this;
			List<AbstractSecurityRule> rules = item.getSecurityRules(securityContext, context);
			applySecurityRules(rules, securityContext, context);
		}
	}

	/**
	 * Opens its own connection only when none is given and closes it again with tryClose; no
	 * transaction is started here, so the rules join whatever the connection already has.
	 */
	protected void applySecurityRules(List<AbstractSecurityRule> rules, String securityContext, DBConnection<?> context) throws Exception {
		if (this instanceof ISecuredItem) {
			DBConnection<?> con = context;
			boolean newConnection = (con == null);
			try {
				if (newConnection) {
					con = DBFactory.getInstance().getSkin().newDbConnection(DBItem.class);
				}
				DBFactory.getInstance().getSecurityRuleProcessor().applyRules((ISecuredItem) this, rules, securityContext, con);
			} finally {
				if (newConnection) {
					DBFactory.tryClose(con);
				}
			}
		}
	}

	/**
	 * Gets the single parent out of parent link
	 * 
	 * Warning! No item stack is checked. Stack must be provided by called (use
	 * with caution to avoid infinite loops
	 *
	 * @param <T>
	 *            the generic type
	 * @param linkId
	 *            the symbolic link id
	 * @param parentClassName
	 *            parent dbclass name
	 * @param childClassName
	 *            child dbclass name
	 * @param context
	 *            the context
	 * @return parent item or null if this item has no parent over the specified
	 *         link
	 * @throws Exception
	 *             the exception
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getParentLink(String linkId, String parentClassName, String childClassName, String securityContext,
			DBConnection<?> context) throws Exception {
		// Returns null for a loose item before looking up the link, and for an unknown link id
		// after logging it. A link whose to-side allows more than one item raises an Error, which
		// catch blocks for Exception do not intercept; abstract or unknown parent and child
		// classes raise IllegalOperationException.
		if (isLoose()) {
			return null;
		}

		LinkMetaInfo linkInfo = DBClassFactoryServiceHelper.getKnownLinkMetaInfo(linkId);
		if (linkInfo == null) {
			LOGGER.error(LINK_WITH_ID_NOT_FOUND_IN_THE_DATABASE_SCHEMA, linkId);
			return null;
		}

		// Only ExactlyOne and ZeroOrOne on the to side pass; ZeroOrMany and OneOrMany reach the
		// default branch.
		switch (linkInfo.getToCardinality()) {
		case ExactlyOne:
		case ZeroOrOne:
			break;
		default:
			throw new Error("Attemt to get single parent value for link with multiple cardinality " + linkId);
		}

		{
			DBClassMetaInfo parentMeta = DBClassFactoryServiceHelper.getMetaInfo(parentClassName);
			if (parentMeta == null || parentMeta.isAbstract()) {
				throw new IllegalOperationException("Attempt to fetch link for abstract or non-existing parent class " + parentClassName,
						ErrorReason.PROGRAMMING_ERROR);
			}
		}

		{
			DBClassMetaInfo childMeta = DBClassFactoryServiceHelper.getMetaInfo(childClassName);
			if (childMeta == null || childMeta.isAbstract()) {
				throw new IllegalOperationException("Attempt to fetch link over abstract or non-existing child class " + childClassName,
						ErrorReason.PROGRAMMING_ERROR);
			}
		}

		return (T) getDbSkin().getParent(linkInfo, parentClassName, childClassName, this, securityContext, context);
	}

	/**
	 * Gets the child link.
	 * 
	 * Warning! No item stack is checked. Stack must be provided by called (use
	 * with caution to avoid infinite loops
	 *
	 * @param <T>
	 *            the generic type
	 * @param linkId
	 *            the symbolic link id
	 * @param parentClassName
	 *            parent dbclass name
	 * @param childClassName
	 *            child dbclass name
	 * @param context
	 *            context. MAy be null
	 * @return found child item or null
	 * @throws Exception
	 *             the exception
	 */
	@SuppressWarnings("unchecked")
	protected <T> T getChildLink(String linkId, String parentClassName, String childClassName, String securityContext,
			DBConnection<?> context) throws Exception {
		// Unlike getParentLink, the link id is looked up before the loose check, so an unknown
		// link is logged even for a loose item, and it is the from-side cardinality that must be
		// single-valued.
		LinkMetaInfo linkInfo = DBClassFactoryServiceHelper.getKnownLinkMetaInfo(linkId);
		if (linkInfo == null) {
			LOGGER.error(LINK_WITH_ID_NOT_FOUND_IN_THE_DATABASE_SCHEMA, linkId);
			return null;
		}

		if (isLoose()) {
			return null;
		}

		switch (linkInfo.getFromCardinality()) {
		case ExactlyOne:
		case ZeroOrOne:
			break;
		default:
			throw new Error("Attemt to get single parent value for link with multiple cardinality " + linkId);
		}

		{
			DBClassMetaInfo parentMeta = DBClassFactoryServiceHelper.getMetaInfo(parentClassName);
			if (parentMeta == null || parentMeta.isAbstract()) {
				throw new IllegalOperationException("Attempt to fetch link for abstract or non-existing parent class " + parentClassName,
						ErrorReason.PROGRAMMING_ERROR);
			}
		}

		{
			DBClassMetaInfo childMeta = DBClassFactoryServiceHelper.getMetaInfo(childClassName);
			if (childMeta == null || childMeta.isAbstract()) {
				throw new IllegalOperationException("Attempt to fetch link over abstract or non-existing child class " + childClassName,
						ErrorReason.PROGRAMMING_ERROR);
			}
		}

		return (T) getDbSkin().getChild(linkInfo, parentClassName, childClassName, this, securityContext, context);
	}

	/**
	 * Scan parents.
	 * 
	 * Warning! No item stack is checked. Stack must be provided by called (use
	 * with caution to avoid infinite loops
	 *
	 * @param <T>
	 *            the type of the parent class
	 * @param <C>
	 *            the type of the scan context
	 * @param linkId
	 *            the symbolic link id
	 * @param parentClassName
	 *            parent dbclass name
	 * @param childClassName
	 *            child dbclass name
	 * @param scanContext
	 *            the scan context
	 * @param listener
	 *            the listener
	 * @throws Exception
	 *             the exception
	 */
	@Deprecated
	public <T extends IDBClass, C> void scanParents(String linkId, String parentClassName, String childClassName, C scanContext, ScanListener<T, C> listener)
			throws Exception {
		// Deprecated overload that uses the empty default security context and no connection.
		scanParents(linkId, parentClassName, childClassName, DEFAULT_SECURITY_CONTEXT, null, scanContext, listener);
	}

	/**
	 * Scan parents.
	 * 
	 * Warning! No item stack is checked. Stack must be provided by called (use
	 * with caution to avoid infinite loops
	 *
	 * @param <T>
	 *            the type of the parent class
	 * @param <C>
	 *            the type of the scan context
	 * @param linkId
	 *            the symbolic link id
	 * @param parentClassName
	 *            parent dbclass name
	 * @param childClassName
	 *            child dbclass name
	 * @param scanContext
	 *            the scan context
	 * @param listener
	 *            the listener
	 * @throws Exception
	 *             the exception
	 */
	public <T extends IDBClass, C> void scanParents(String linkId, String parentClassName, String childClassName, String securityContext,
			DBConnection<?> context, C scanContext, ScanListener<T, C> listener) throws Exception {
		// For an unknown link id the listener still gets end, so callers waiting for completion
		// see an empty scan; abstract or unknown classes throw instead and end is not called.
		LinkMetaInfo linkInfo = DBClassFactoryServiceHelper.getKnownLinkMetaInfo(linkId);
		if (linkInfo == null) {
			LOGGER.error(LINK_WITH_ID_NOT_FOUND_IN_THE_DATABASE_SCHEMA, linkId);
			if (listener != null) {
				listener.end(scanContext);
			}
			return;
		}

		{
			DBClassMetaInfo parentMeta = DBClassFactoryServiceHelper.getMetaInfo(parentClassName);
			if (parentMeta == null || parentMeta.isAbstract()) {
				throw new IllegalOperationException("Attempt to scan link over abstract or non-existing parent class " + parentClassName,
						ErrorReason.PROGRAMMING_ERROR);
			}
		}

		{
			DBClassMetaInfo childMeta = DBClassFactoryServiceHelper.getMetaInfo(childClassName);
			if (childMeta == null || childMeta.isAbstract()) {
				throw new IllegalOperationException(ATTEMPT_TO_SCAN_LINK_OVER_ABSTRACT_OR_NON_EXISTING_CHILD_CLASS_SPACE + childClassName,
						ErrorReason.PROGRAMMING_ERROR);
			}
		}

		// The skin performs the scan and feeds each parent found to the listener together with
		// scanContext.
		getDbSkin().scanParents(linkInfo, parentClassName, childClassName, this, securityContext, context, scanContext, listener);
	}

	/**
	 * Scan children.
	 * 
	 * Warning! No item stack is checked. Stack must be provided by called (use
	 * with caution to avoid infinite loops
	 *
	 * @param <T>
	 *            the type of the child class
	 * @param <C>
	 *            the type of the scan context
	 * @param linkId
	 *            the link id
	 * @param childClassName
	 *            the child class name
	 * @param scanContext
	 *            the scan context
	 * @param listener
	 *            the listener
	 * @throws Exception
	 *             the exception
	 */
	public <T extends IDBClass, C> void scanChildren(String linkId, String parentClassName, String childClassName, String securityContext, DBConnection<?> context,
			C scanContext, ScanListener<T, C> listener) throws Exception {
		// Same validation as scanParents; an unknown link calls end on the listener and returns,
		// invalid classes throw IllegalOperationException.
		LinkMetaInfo linkInfo = DBClassFactoryServiceHelper.getKnownLinkMetaInfo(linkId);
		if (linkInfo == null) {
			LOGGER.error(LINK_WITH_ID_NOT_FOUND_IN_THE_DATABASE_SCHEMA, linkId);
			if (listener != null) {
				listener.end(scanContext);
			}
			return;
		}

		{
			DBClassMetaInfo parentMeta = DBClassFactoryServiceHelper.getMetaInfo(parentClassName);
			if (parentMeta == null || parentMeta.isAbstract()) {
				throw new IllegalOperationException("Attempt to scan link over abstract or non-existing parent class " + parentClassName,
						ErrorReason.PROGRAMMING_ERROR);
			}
		}

		{
			DBClassMetaInfo childMeta = DBClassFactoryServiceHelper.getMetaInfo(childClassName);
			if (childMeta == null || childMeta.isAbstract()) {
				throw new IllegalOperationException(ATTEMPT_TO_SCAN_LINK_OVER_ABSTRACT_OR_NON_EXISTING_CHILD_CLASS_SPACE + childClassName,
						ErrorReason.PROGRAMMING_ERROR);
			}
		}

		getDbSkin().scanChildren(linkInfo, parentClassName, childClassName, this, securityContext, context, scanContext, listener);
	}

	/**
	 * Gets the child item with the given name over the specified link.
	 *
	 * @param <T>
	 *            the type of the child class
	 * @param linkId
	 *            the link id
	 * @param childClassName
	 *            the child class name
	 * @param childItemName
	 *            name of the child item
	 * @return found child item or null
	 * @throws Exception
	 *             the exception
	 */
	@SuppressWarnings("unchecked")
	protected <T extends IDBClass> T getChildItemByName(String linkId, String childClassName, String childItemName, String securityContext,
			DBConnection<?> context) throws Exception {
		// The parent class is this item's own db class from its facade, so only the child class is
		// validated; an unknown link id throws here instead of logging.
		LinkMetaInfo linkInfo = DBClassFactoryServiceHelper.getKnownLinkMetaInfo(linkId);
		if (linkInfo == null) {
			throw new Exception(LINK_WITH_ID_SPACE + linkId + SPACE_NOT_FOUND_IN_THE_DATABASE_SCHEMA);
		}

		if (!(this instanceof I_DBFacade)) {
			throw new Exception("dbClass " + getClass().getCanonicalName() + " is not wrapped in db facade");
		}

		String parentClassName = ((I_DBFacade) this).getDBClassName();

		DBClassMetaInfo childMeta = DBClassFactoryServiceHelper.getMetaInfo(childClassName);
		if (childMeta == null || childMeta.isAbstract()) {
			throw new IllegalOperationException(ATTEMPT_TO_SCAN_LINK_OVER_ABSTRACT_OR_NON_EXISTING_CHILD_CLASS_SPACE + childClassName,
					ErrorReason.PROGRAMMING_ERROR);
		}

		// The holder starts as null, so the method returns null when no child has the name.
		final Mutable<Object> retval = new MutableObject<Object>(null);

		getDbSkin().scanChildrenWithName(linkInfo, parentClassName, childClassName, this, childItemName, securityContext, context, retval,
				new ScanListener<IDBClass, Mutable<Object>>() {

					@Override
					public boolean nextItem(IDBClass item, Mutable<Object> scanContext) {
						// The first match is kept; a second match is logged and the listener
						// returns false, and the first match remains the result.
						if (scanContext.getValue() == null) {
							scanContext.setValue(item);
							return true;
						} else {
							LOGGER.error("Child item with name '{}' exists more then once over link {}", childItemName, linkId);
							return false;
						}
					}

					@Override
					public void end(Mutable<Object> scanContext) {
					}
				});

		return (T) retval.getValue();
	}

	/**
	 * Gets the DB facade.
	 *
	 * @return the DB facade or null if this item is not wrapped
	 */
	protected I_DBFacade getFacade() {
		// Logs and returns null rather than throwing, so callers must check the result.
		if (!(this instanceof I_DBFacade)) {
			LOGGER.error("Instance of the class {} has no DBFacade wrapper", this.getClass().getCanonicalName());
			return null;
		}

		return (I_DBFacade) this;
	}

	/**
	 * Gets the DB factory.
	 *
	 * @return the DB factory
	 */
	protected DBFactory getDbFactory() {
		// The factory is looked up on each call, so every skin access uses the current DBFactory
		// instance.
		return DBFactory.getInstance();
	}

	/**
	 * Gets the DB skin.
	 *
	 * @return the DB skin
	 */
	protected IDBSkin<?> getDbSkin() {
		return getDbFactory().getSkin();
	}

	/**
	 * Remove link to single or multiple children.
	 *
	 * @param <C>
	 *            the child class type
	 * @param linkId
	 *            the link id
	 * @param childItem
	 *            the child item
	 * @param deletingItem
	 *            removing link if true the item involved is to be deleted
	 * @param context
	 *            the context
	 * @throws Exception
	 *             the exception
	 */
	@Deprecated
	public <C extends IDBClass> void removeLink(String linkId, C childItem, boolean deletingItem, DBConnection<?> context) throws Exception {
		// Deprecated overload that passes the empty default security context.
		removeLink(linkId, childItem, deletingItem, DEFAULT_SECURITY_CONTEXT, context);
	}
	
	/**
	 * Remove link to single or multiple children.
	 *
	 * @param <C>
	 *            the child class type
	 * @param linkId
	 *            the link id
	 * @param childItem
	 *            the child item
	 * @param deletingItem
	 *            removing link if true the item involved is to be deleted
	 * @param securityContext, may be <code>null</code>
	 * @param context
	 *            the context
	 * @throws Exception
	 *             the exception
	 */
	public <C extends IDBClass> void removeLink(final String linkId, final C childItem, final boolean deletingItem, String securityContext,final DBConnection<?> context)
			throws Exception {
		// Removes the link from this item to a child. A loose child returns silently, since it
		// cannot have a stored link; unless the child is being deleted, a link with ExactlyOne
		// cardinality on either side cannot be removed.
		if (childItem == null) {
			throw new NullArgumentException(CHILD_ITEM);
		}

		LinkMetaInfo linkInfo = DBClassFactoryServiceHelper.getKnownLinkMetaInfo(linkId);
		if (linkInfo == null) {
			throw new Exception(LINK_WITH_ID_SPACE + linkId + SPACE_NOT_FOUND_IN_THE_DATABASE_SCHEMA);
		}

		if (isLoose()) {
			throw new IllegalOperationException("this item is not yet persisted. It cannot have any links.",
					ErrorReason.ITEM_REMOVE_CHILD_FROM_PARENT);
		}

		if (this == childItem) {
			throw new IllegalOperationException("attempt to remove link to itself", ErrorReason.ITEM_REFLEXIVE_LINK);
		}

		if (childItem.isLoose()) {
			return;
		}

		// When deletingItem is true the mandatory-link checks are skipped, so deleting an item can
		// drop links that could not otherwise be removed.
		if (!deletingItem) {
			switch (linkInfo.getFromCardinality()) {
			case ExactlyOne:
				throw new IllegalOperationException(CANNOT_REMOVE_SINGLE_MANDATORY_LINK, ErrorReason.ITEM_REMOVE_CHILD_FROM_PARENT);
			default:
				break;
			}

			switch (linkInfo.getToCardinality()) {
			case ExactlyOne:
				throw new IllegalOperationException(CANNOT_REMOVE_SINGLE_MANDATORY_LINK, ErrorReason.ITEM_REMOVE_PARENT_FROM_CHILD);
			default:
				break;
			}
		}

		DBConnection<?> con = context;
		boolean newConnection = (con == null);
		boolean newTransaction = true;
		try {
			if (newConnection) {
				con = getDbSkin().newDbConnection(DBItem.class);
			}
			newTransaction = !con.inTransaction();
			if (newTransaction) {
				con.startTransaction();
			}
			
			if (this instanceof ISecuredItem) {
				ISecuredItem securedItem = (ISecuredItem) this;
				// Permission value 4 is checked inside the transaction and receives the caller's
				// context, which is null when this method opened its own connection.
				securedItem.validatePermission(4L, securityContext, context);
			}
			
			// After the skin removes the link, the connection is notified for both sides only when
			// the child is a DBItem.
			getDbSkin().removeLink(linkInfo, this, childItem, deletingItem, con);
			if (childItem instanceof DBItem) {
				con.postParentLinkRemoved(this, (DBItem) childItem, deletingItem, linkInfo);
				con.postChildLinkRemoved(this, (DBItem) childItem, deletingItem, linkInfo);
			}

			if (newTransaction) {
				con.commitTransaction();
			}
		} catch (Exception e) {
			// Rolls back only a transaction this method started; a joined transaction is left to
			// its owner.
			if (con != null && newTransaction) {
				con.rollbackTransaction();
			}
			throw e;
		} finally {
			if (newConnection && con != null) {
				con.close();
			}
		}
	}

	/**
	 * Removes parent link.
	 *
	 * @param <C>
	 *            the type of the parent class
	 * @param linkId
	 *            the link id
	 * @param parentItem
	 *            the parent item instance
	 * @param deletingItem
	 *            true if this item is in the process of being deleted
	 * @param context
	 *            the context
	 * @throws Exception
	 *             the exception
	 */
	@Deprecated
	protected <C extends IDBClass> void removeParentLink(String linkId, C parentItem, boolean deletingItem, DBConnection<?> context) throws Exception {
		removeParentLink(linkId, parentItem, deletingItem, DEFAULT_SECURITY_CONTEXT, context);
	}

	/**
	 * Removes parent link.
	 *
	 * @param <C>
	 *            the type of the parent class
	 * @param linkId
	 *            the link id
	 * @param parentItem
	 *            the parent item instance
	 * @param deletingItem
	 *            true if this item is in the process of being deleted
	 * @param securityContext, may be <code>null</code>
	 * @param context
	 *            the context
	 * @throws Exception
	 *             the exception
	 */
	protected <C extends IDBClass> void removeParentLink(String linkId, C parentItem, boolean deletingItem, String securityContext, DBConnection<?> context) throws Exception {
		// Mirrors removeLink with the roles swapped: the given item is passed to the skin as the
		// parent and this item as the child.
		if (parentItem == null) {
			throw new NullArgumentException("parentItem");
		}

		LinkMetaInfo linkInfo = DBClassFactoryServiceHelper.getKnownLinkMetaInfo(linkId);
		if (linkInfo == null) {
			throw new Exception(LINK_WITH_ID_SPACE + linkId + SPACE_NOT_FOUND_IN_THE_DATABASE_SCHEMA);
		}

		if (isLoose()) {
			throw new IllegalOperationException("this item is not yet persisted. It cannot have any links.",
					ErrorReason.ITEM_REMOVE_CHILD_FROM_PARENT);
		}

		if (this == parentItem) {
			throw new IllegalOperationException("attempt to remove link to itself", ErrorReason.ITEM_REFLEXIVE_LINK);
		}

		if (parentItem.isLoose()) {
			return;
		}

		// Unlike removeLink, both cardinality checks run whatever deletingItem is, which is only
		// passed on to the skin and the notifications.
		switch (linkInfo.getFromCardinality()) {
		case ExactlyOne:
			throw new IllegalOperationException(CANNOT_REMOVE_SINGLE_MANDATORY_LINK, ErrorReason.ITEM_REMOVE_CHILD_FROM_PARENT);
		default:
			break;
		}

		switch (linkInfo.getToCardinality()) {
		case ExactlyOne:
			throw new IllegalOperationException(CANNOT_REMOVE_SINGLE_MANDATORY_LINK, ErrorReason.ITEM_REMOVE_PARENT_FROM_CHILD);
		default:
			break;
		}

		DBConnection<?> con = context;
		boolean newConnection = (con == null);
		boolean newTransaction = true;
		try {
			if (newConnection) {
				con = getDbSkin().newDbConnection(DBItem.class);
			}
			newTransaction = !con.inTransaction();
			if (newTransaction) {
				con.startTransaction();
			}
			
			if (this instanceof ISecuredItem) {
				ISecuredItem securedItem = (ISecuredItem) this;
				securedItem.validatePermission(4L, securityContext, context);
			}
			
			getDbSkin().removeLink(linkInfo, parentItem, this, deletingItem, con);

			if (parentItem instanceof DBItem) {
				con.postParentLinkRemoved((DBItem) parentItem, this, deletingItem, linkInfo);
				con.postChildLinkRemoved((DBItem) parentItem, this, deletingItem, linkInfo);
			}

			if (newTransaction) {
				con.commitTransaction();
			}
		} catch (Exception e) {
			if (con != null && newTransaction) {
				con.rollbackTransaction();
			}
			throw e;
		} finally {
			if (newConnection && con != null) {
				con.close();
			}
		}
	}

	/**
	 * Adds a link to the child item. If the child item is loose it will be saved to
	 * storage before attempting to create the link.
	 *
	 * @param <C>
	 *            the generic type
	 * @param linkId
	 *            the link id
	 * @param childItem
	 *            the child item
	 * @param securityContext, may be <code>null</code>
	 * @param context
	 *            the context
	 * @throws Exception
	 *             the exception
	 */
	@SuppressWarnings("unused")
	public <C extends IDBClass> void addLink(final String linkId, final C childItem, final String securityContext, final DBConnection<?> context) throws Exception {		
		// Adds a link from this persisted item to a child, saving a loose child first. The whole
		// step runs in one connection and transaction through a DBExecutor, so the child's insert
		// and the link commit or roll back together when this method owns the transaction.
		if (childItem == null) {
			throw new NullArgumentException(CHILD_ITEM);
		}

		LinkMetaInfo linkInfo = DBClassFactoryServiceHelper.getKnownLinkMetaInfo(linkId);
		if (linkInfo == null) {
			throw new Exception(LINK_WITH_ID_SPACE + linkId + SPACE_NOT_FOUND_IN_THE_DATABASE_SCHEMA);
		}

		if (isLoose()) {
			throw new IllegalOperationException("this item is not yet persisted. Cannot add links to it",
					ErrorReason.ITEM_LOOSE_ADD_LINK);
		}

		if (this == childItem) {
			throw new IllegalOperationException("attempt to add link to itself", ErrorReason.ITEM_REFLEXIVE_LINK);
		}

		DBExecutor<Object> executor = new DBExecutor<Object>();
		executor.perform(new IRetryable<Object>() {

			@Override
			public Object perform() throws Exception {
				DBConnection<?> con = context;
				boolean newConnection = (con == null);
				boolean newTransaction = true;
				try {
					if (newConnection) {
						con = getDbSkin().newDbConnection(DBItem.class);
					}

					newTransaction = !con.inTransaction();
					if (newTransaction) {
						con.startTransaction();
					}

					// Passing the connection as context makes the child's update join this
					// transaction, because saveItemToStorage reuses a DBConnection context; a
					// false result aborts the link.
					if (childItem.isLoose()) {
						if (!childItem.update(securityContext, con)) {
							throw new Exception("Error saving item " + childItem.toString() + " to the database");
						}
					}

					// The link is written first, then the connection is notified for both sides
					// when the child is a DBItem.
					getDbSkin().addLink(linkInfo, DBItem.this, childItem, con);
					if (childItem instanceof DBItem) {
						con.postParentLinkAdded(DBItem.this, (DBItem) childItem, linkInfo);
						con.postChildLinkAdded(DBItem.this, (DBItem) childItem, linkInfo);
					}

					if (newTransaction) {
						con.commitTransaction();
					}
				} catch (Exception e) {
					if (con != null && newTransaction) {
						con.rollbackTransaction();
					}
					throw e;
				} finally {
					if (newConnection && con != null) {
						con.close();
					}
				}
				return null;
			}

			@Override
			public IDBSkin<?> getDBSkin() throws Exception {
				return DBFactory.getInstance().getSkin();
			}

		});
	}

	/**
	 * Checks for child.
	 *
	 * @param <T>
	 *            the generic type
	 * @param linkId
	 *            the link id
	 * @param childItem
	 *            the child item
	 * @param context
	 *            the context
	 * @return true, if successful
	 * @throws Exception
	 *             the exception
	 */
	protected <T extends IDBClass> boolean hasChild(String linkId, T childItem, DBConnection<?> context) throws Exception {
		// Requires both items to be persisted-capable facades; the caller's context is handed to
		// the skin unchanged, even when it is null.
		if (childItem == null) {
			throw new NullArgumentException(CHILD_ITEM);
		}

		LinkMetaInfo linkInfo = DBClassFactoryServiceHelper.getKnownLinkMetaInfo(linkId);
		if (linkInfo == null) {
			throw new Exception(LINK_WITH_ID_SPACE + linkId + SPACE_NOT_FOUND_IN_THE_DATABASE_SCHEMA);
		}

		if (isLoose()) {
			throw new IllegalOperationException("this item is not yet persisted. Cannot add links to it",
					ErrorReason.ITEM_LOOSE_ADD_LINK);
		}

		if (!(this instanceof I_DBFacade)) {
			throw new Exception("DBItem has no db facade wrapper");
		}

		if (!(childItem instanceof I_DBFacade)) {
			throw new Exception("ChildItem has no db facade wrapper");
		}

		return getDbSkin().areItemsLinked(linkInfo, this, childItem, context);
	}

	/**
	 * Delete the item.
	 *
	 * @throws Exception
	 *             the exception
	 */
	public void delete(String securityContext, DBConnection<?> context) throws Exception {
		// Deletes the item after background tasks finish: it checks permission value 8 and
		// canDelete, deletes private children, collects parents, deletes the row, notifies each
		// parent, commits, sets the deleted flag and reports the deletion. Any exception rolls
		// back a transaction this method started.
		DBConnection<?> con = context;
		boolean newConnection = (con == null);
		boolean newTransaction = true;
		try {
			DBFactory.getInstance().waitForBackgroundTasks();

			if (newConnection) {
				con = getDbSkin().newDbConnection(this.getClass());
			}

			newTransaction = !con.inTransaction();
			if (newTransaction) {
				con.startTransaction();
			}

			if (this instanceof ISecuredItem) {
				ISecuredItem item = (ISecuredItem) this;
				item.validatePermissionBeforeDelete(8L, securityContext, con);
			}

			// canDelete skips private links, so an item whose only children are private ones can
			// still be deleted; those children are removed next.
			if (!canDelete(con)) {
				throw new IllegalOperationException("Item cannot be deleted", ErrorReason.CANNOT_DELETE);
			}

			String[] privateLinks = getPrivateChildLinks();
			String thisClassName = DBFactory.getDbClassName(this);
			// Children are collected into a list first and deleted after the scan has finished.
			ScanListener<DBItem, List<DBItem>> scanListener = new ScanListener<DBItem, List<DBItem>>() {

				@Override
				public boolean nextItem(DBItem item, List<DBItem> scanContext) {
					scanContext.add(item);
					return true;
				}

				@Override
				public void end(List<DBItem> scanContext) {
				}
			};

			if (privateLinks != null && privateLinks.length > 0) {
				for (String privateLinkId : privateLinks) {
					LinkMetaInfo linkinfo = DBClassFactoryServiceHelper.getKnownLinkMetaInfo(privateLinkId);
					// Only flattened link pairs whose from side is this class are scanned, each
					// over its own to-side child class.
					for (FromTo ft : linkinfo.getFlattenedLinks()) {
						if (ft.fromDbClass.equals(thisClassName)) {
							List<DBItem> deleteList = new LinkedList<DBItem>();
							scanChildren(privateLinkId, thisClassName, ft.toDbClass, securityContext, con, deleteList, scanListener);
							for (DBItem dbItem : deleteList) {
								removeLink(privateLinkId, dbItem, true, securityContext, con);
								// The child's delete gets the same connection, joins this
								// transaction and deletes its own private children in turn.
								dbItem.delete(securityContext, con);
							}
						}
					}
				}
			}

			// Parents are gathered before the row is deleted, because the parent lookups need the
			// stored links, and are notified after the delete.
			LinkedList<ItemLinkPair> parentsList = new LinkedList<ItemLinkPair>();
			DBClassMetaInfo metaInfo = DBClassFactoryServiceHelper.getMetaInfo(thisClassName);
			ParentLink[] parentLinks = metaInfo.getAllParents();
			for (ParentLink plink : parentLinks) {
				final LinkMetaInfo linkinfo = DBClassFactoryServiceHelper.getKnownLinkMetaInfo(plink.getLinkId());
				Set<FromTo> ftset = linkinfo.getFlattenedLinks();
				for (FromTo ft : ftset) {
					if (thisClassName.equals(ft.toDbClass)) {
						String fromClass = ft.fromDbClass;

						// Many-valued links are scanned and single-valued ones read with
						// getParentLink; there is no default branch, so any other cardinality is
						// skipped.
						switch (linkinfo.getToCardinality()) {
						case ZeroOrMany:
						case OneOrMany:
							scanParents(linkinfo.getLinkId(), fromClass, thisClassName, securityContext, con, parentsList,
									new ScanListener<DBItem, LinkedList<ItemLinkPair>>() {

										@Override
										public boolean nextItem(DBItem item, LinkedList<ItemLinkPair> scanContext) {
											scanContext.add(new ItemLinkPair(item, linkinfo));
											return true;
										}

										@Override
										public void end(LinkedList<ItemLinkPair> scanContext) {
										}
									});
							break;
						case ExactlyOne:
						case ZeroOrOne:
							DBItem parentItem = (DBItem) getParentLink(linkinfo.getLinkId(), fromClass, thisClassName, securityContext, con);
							if (parentItem != null) {
								parentsList.add(new ItemLinkPair(parentItem, linkinfo));
							}
							break;
						}
					}
				}
			}

			getDbSkin().delete(this, con);

			for (ItemLinkPair itemLink : parentsList) {
				// Each parent gets a child-link-removed notification with deletingItem set to
				// true.
				con.postChildLinkRemoved(itemLink.item, this, true, itemLink.linkInfo);
			}

			if (newTransaction) {
				con.commitTransaction();
			}

			// Set only after the commit (or after the work when joining an outer transaction);
			// afterwards the lock getters stop asking the lock manager.
			deleted = true;

			IDBChangeFactory dbChangeFactory = DBChangeFactory.getFactory();
			if (dbChangeFactory != null) {
				IDBChangeEventDispatcher disp = dbChangeFactory.getDBChangeDispatcher();
				IDBChangeReport reporter = dbChangeFactory.getDBChangeReporter();
				String dbSessionId = (disp != null) ? disp.getClientSessionId() : null;
				I_DBFacade facade = getFacade();
				if (reporter != null && facade != null && dbSessionId != null) {
					reporter.itemDeleted(facade.getDBClassName(), getItemId(), dbSessionId);
				}
			}

		} catch (Exception e) {
			if (newTransaction && con != null) {
				con.rollbackTransaction();
			}
			throw e;
		} finally {
			if (newConnection && con != null) {
				con.close();
			}
		}
	}

	/**
	 * Gets the private child links. These child links and corresponding child
	 * instances will be deleted along with this item. MUST BE OVERRIDDEN FOR
	 * ITEMS WITH PRIVATE CHILDREN
	 * 
	 *
	 * @return the private child links ids
	 */
	protected String[] getPrivateChildLinks() {
		// Returns an empty array, so by default no child link is private and deletion removes no
		// children.
		return new String[0];
	}

	/**
	 * Checks if the specified link is private. Private links are link that connects items that cannot exist
	 * outside of the parent item context.
	 * 
	 * @param linkId
	 *            the link id
	 * @return true if the link is one of the private child links
	 */
	protected final boolean isPrivateLink(String linkId) {
		// An empty or null id is never private; otherwise the id must equal one of the ids from
		// getPrivateChildLinks.
		if (StringTools.isEmpty(linkId)) {
			return false;
		}

		String[] privateLinks = getPrivateChildLinks();
		if (privateLinks != null && privateLinks.length > 0) {
			for (String privateLink : privateLinks) {
				if (linkId.equals(privateLink)) {
					return true;
				}
			}
		}

		return false;
	}

	@SuppressWarnings("unused")
	public boolean canDelete(DBConnection<?> context) throws Exception {
		if (!(this instanceof I_DBFacade)) {
			throw new Exception("DbClass " + getClass().getCanonicalName() + " is no wrapped by DB Facade");
		}

		I_DBFacade facade = (I_DBFacade) this;
		HashSet<String> testedLinks = new HashSet<String>();
		DBClassMetaInfo metaInfo = DBClassFactoryServiceHelper.getMetaInfo(facade.getDBClassName());
		DBConnection<?> con = context;
		boolean newConnection = (con == null);
		try {
			if (newConnection) {
				con = getDbSkin().newDbConnection(this.getClass());
			}

			for (ChildLink cl : metaInfo.getAllChildren()) {
				String linkId = cl.getLinkId();
				if (isPrivateLink(linkId)) {
					continue;
				}

				if (testedLinks.contains(linkId)) {
					continue;
				}

				testedLinks.add(linkId);
				LinkMetaInfo link = DBClassFactoryServiceHelper.getKnownLinkMetaInfo(linkId);
				int count = getDbSkin().countChildLinks(link, this, con);
				if (count > 0) {
					String isare = "is";
					String plural = "";
					if (count > 1) {
						isare = "are";
						plural = "s";
					}
					LOGGER.info("Item {} cannot be deleted. There {} {} child item {} over link {}", this, isare, count, plural, linkId);
					return false;
				}
			}
			return true;
		} finally {
			if (newConnection && con != null) {
				con.close();
			}
		}
	}

	/**
	 * One queued property change; oldValue is final so merged entries keep the value from before
	 * the first change, while newValue is replaced on each merge.
	 */
	private static final class PropertyChangeEventData {
		
		private final String property;
		private final Object oldValue;
		private Object newValue;
		
		PropertyChangeEventData(String property, Object oldValue, Object newValue) {
			this.property = property;
			this.oldValue = oldValue;
			this.newValue = newValue;
		}

		final Object getNewValue() {
			return newValue;
		}

		final void setNewValue(Object newValue) {
			this.newValue = newValue;
		}

		final Object getOldValue() {
			return oldValue;
		}

		final String getProperty() {
			return property;
		}
		
		@Override
		public String toString() {
			return "Property: " + property + ", oldValue=[" + oldValue + "], new value=[" + newValue + "]";
		} 
	}
	
	/**
	 * Clears the dirty flag without touching storage.
	 */
	public void clearDirtyFlag() {
		setItemDirty(false);
	}

	/**
	 * Stamps the permanent lock with the current time.
	 */
	public void setPermanentLockInternal(String lockerName) {
		setPermanentLockInternal(lockerName, new Date());
	}

	/**
	 * The lock date is dropped when the locker is empty; changes go through
	 * dispatchFirePropertyChange, so they mark the item dirty and respect postponement, unlike
	 * setPermLockInfo.
	 */
	protected void setPermanentLockInternal(String lockerName, Date lockedOn) {
		String oldLocker = m_lockedBy;
		Date oldLockDate = m_lockedOn;
		m_lockedBy = lockerName;
		m_lockedOn = (StringTools.hasValue(lockerName)) ? lockedOn : null;
		dispatchFirePropertyChange("lockedBy", oldLocker, m_lockedBy);
		dispatchFirePropertyChange("lockedOn", oldLockDate, m_lockedOn);
	}

	protected IIdentity getSystemIdentity() {
		return DBAcl.systemIdentity;
	}

	/**
	 * Collects the class and all its subclasses that are not abstract, depth first; an unknown
	 * class name throws.
	 */
	protected List<String> getAllConcretSubclasses(String dbClassName) throws Exception {
		DBClassMetaInfo meta = DBClassFactoryServiceHelper.getMetaInfo(dbClassName);
		if (meta == null) {
			throw new Exception("dbclass " + dbClassName + " no found in the metadata");
		}

		LinkedList<String> retval = new LinkedList<String>();
		fillConcreteSubclasses(retval, meta);
		return retval;
	}

	private void fillConcreteSubclasses(LinkedList<String> retval, DBClassMetaInfo meta) {
		if (!meta.isAbstract()) {
			// For abstract A with subclasses B and C, where C has subclass D, the result is [B, C,
			// D]; a name already in the list is not added twice.
			if (!retval.contains(meta.getClassName())) {
				retval.add(meta.getClassName());
			}
		}

		for (String subclassName : meta.getSubClassNames()) {
			// Subclass names without metadata are skipped silently.
			if (!retval.contains(subclassName)) {
				DBClassMetaInfo submeta = DBClassFactoryServiceHelper.getMetaInfo(subclassName);
				if (submeta != null) {
					fillConcreteSubclasses(retval, submeta);
				}
			}
		}

	}

	/**
	 * returns storage assigned record id.
	 *
	 * @return this items database record id
	 */
	public Object recordId() {
		return recordId;
	}

	/**
	 * Assigns the record id.
	 *
	 * @param orid
	 *            new record id
	 */
	public void assignRecordId(Object orid) {
		recordId = orid;
	}

	/**
	 * Record version.
	 *
	 * @return record version
	 */
	public int recordVersion() {
		return recordVersion;
	}

	/**
	 * Assign record version.
	 *
	 * @param recVersion
	 *            the record version
	 */
	public void assignRecordVersion(int recVersion) {
		recordVersion = recVersion;
	}

	/**
	 * Searches this facade's mapped fields by property tag, then walks up to the db superclass and
	 * searches again. The superclass facade is built by reflection from its Java superclass (the
	 * bean type) and a constructor taking that bean, called with this item; any reflection failure
	 * becomes an Error.
	 */
	public IMappedField getFieldForPropertyName(String modulePropertyName) {
		if (StringTools.isEmpty(modulePropertyName)) {
			throw new Error("property name cannot be empty");
		}

		if (!(this instanceof I_DBFacade)) {
			throw new Error("DbItem is not wrapped with db facade " + toString());
		}

		I_DBFacade facade = (I_DBFacade) this;
		for (IMappedField fld : facade.getFields()) {
			if (modulePropertyName.equals(fld.getPropertyTag())) {
				return fld;
			}
		}

		DBClassMetaInfo metaInfo = DBClassFactoryServiceHelper.getMetaInfo(facade.getDBClassName());
		String superClassName = metaInfo.getSuperClassName();
		if (StringTools.hasValue(superClassName)) {
			Class<? extends IDBClass> superClass = DBClassFactoryServiceHelper.getDBClass(superClassName);
			if (superClass != null) {
				try {
					Class<? extends IDBClass> superBeanClass = (Class<? extends IDBClass>) superClass.getSuperclass();
					Constructor<? extends IDBClass> ctr = superClass.getConstructor(superBeanClass);
					I_DBFacade superFacade = (I_DBFacade) ctr.newInstance(this);
					if (!(superFacade instanceof DBItem)) {
						return null;
					}

					// The recursion stops at a class with no db superclass, where null is
					// returned.
					return ((DBItem) superFacade).getFieldForPropertyName(modulePropertyName);
				} catch (Throwable e) {
					throw new Error("Error instantiating DB Facade class for " + superClassName, e);
				}
			}
		}

		return null;
	}

	/**
	 * Same superclass walk as getFieldForPropertyName, but matching on the field name instead of
	 * the property tag.
	 */
	public IMappedField getMappedField(String fieldName) {
		if (StringTools.isEmpty(fieldName)) {
			throw new Error("field name cannot be empty");
		}

		if (!(this instanceof I_DBFacade)) {
			throw new Error("DbItem is not wrapped with db facade " + toString());
		}

		I_DBFacade facade = (I_DBFacade) this;
		for (IMappedField fld : facade.getFields()) {
			if (fieldName.equals(fld.getName())) {
				return fld;
			}
		}

		DBClassMetaInfo metaInfo = DBClassFactoryServiceHelper.getMetaInfo(facade.getDBClassName());
		String superClassName = metaInfo.getSuperClassName();
		if (StringTools.hasValue(superClassName)) {
			Class<? extends IDBClass> superClass = DBClassFactoryServiceHelper.getDBClass(superClassName);
			if (superClass != null) {
				try {
					Class<? extends IDBClass> superBeanClass = (Class<? extends IDBClass>) superClass.getSuperclass();
					Constructor<? extends IDBClass> ctr = superClass.getConstructor(superBeanClass);
					I_DBFacade superFacade = (I_DBFacade) ctr.newInstance(this);
					if (!(superFacade instanceof DBItem)) {
						return null;
					}

					return ((DBItem) superFacade).getMappedField(fieldName);
				} catch (Throwable e) {
					throw new Error("Error instantiating DB Facade class for " + superClassName, e);
				}
			}
		}

		return null;
	}

	/**
	 * Returns null when the property has no mapped field or the field value is null. Long and
	 * Integer both become int properties through intValue, so a Long of 5000000000 becomes
	 * 705032704; an Auto field raises an Error.
	 */
	public IProperty getProperty(String modulePropertyName) throws Exception {
		IMappedField mf = getFieldForPropertyName(modulePropertyName);
		if (mf != null) {
			I_DBFacade facade = (I_DBFacade) this;
			Object value = facade.field_serialize(mf.getName());
			if (value == null) {
				return null;
			}

			switch (mf.getFieldType()) {
			case Boolean:
				return PropertyFactory.newProperty(modulePropertyName, (Boolean) value);
			case DateTime:
				return PropertyFactory.newProperty(modulePropertyName, (Date) value);
			case Double:
				return PropertyFactory.newProperty(modulePropertyName, (Double) value);
			case Long:
			case Integer:
				return PropertyFactory.newProperty(modulePropertyName, ((Number) value).intValue());
			case String:
				return PropertyFactory.newProperty(modulePropertyName, value.toString());
			case Auto:
				throw new Error("Filed " + mf.getName() + " has type Auto in the db schema");
			}
		}
		return null;
	}

	/**
	 * A property without a mapped field is ignored without a log entry.
	 */
	public void setProperty(IProperty moduleProperty) throws Exception {
		IMappedField mf = getFieldForPropertyName(moduleProperty.getName());
		if (mf != null) {
			I_DBFacade facade = (I_DBFacade) this;
			facade.field_deserialize(mf.getName(), moduleProperty.getValue(), true);
		}
	}

	/**
	 * Writes every mapped property while events are postponed, so listeners get one merged batch
	 * at the end. A null value for a mandatory field is replaced by its type default and logged;
	 * unmapped properties are logged and skipped.
	 */
	public void setPropertyBag(IPropertyBag propertyBag) throws Exception {
		if (propertyBag == null || propertyBag.isEmpty()) {
			return;
		}

		boolean eventsPostponed = postponePropertyChangeEvents(true);
		I_DBFacade facade = (I_DBFacade) this;
		try {
			for (IProperty prop : propertyBag.getAllProperties()) {
				IMappedField mf = getFieldForPropertyName(prop.getName());
				if (mf != null) {
					Object propValue = prop.getValue();
					if (mf.isMandatory() && propValue == null) {
						propValue = getDefaultFieldValue(mf);
						LOGGER.warn("Mandatory field {} had null value and was given a default value", mf.getName());
					}
					String fieldName = mf.getName();
					facade.field_deserialize(fieldName, propValue, true);
				} else {
					LOGGER.warn("Property {} has no mapping in the db class {}", prop.getName(), facade.getDBClassName());
				}
			}
		} finally {
			if (eventsPostponed) {
				postponePropertyChangeEvents(false);
			}
		}
	}

	/**
	 * Auto and any unlisted type default to the empty string, while getDefaultValue gives null for
	 * Auto; DateTime defaults to the epoch, Date(0).
	 */
	protected final Object getDefaultFieldValue(IDbField fld) {
		switch (fld.getFieldType()) {
		case Auto:
			return "";
		case Boolean:
			return Boolean.FALSE;
		case DateTime:
			return new Date(0);
		case Double:
			return 0.0D;
		case Integer:
			return 0;
		case Long:
			return 0L;
		case String:
			return "";
		}

		return "";
	}

	/**
	 * Builds a bag from every field in the class metadata that maps to a property tag; fields
	 * without a tag, or with a null value, are left out.
	 */
	public IPropertyBag getPropertyBag() throws Exception {
		PropertyBag retval = new PropertyBag();

		I_DBFacade facade = (I_DBFacade) this;
		DBClassMetaInfo metaInfo = DBClassFactoryServiceHelper.getMetaInfo(facade.getDBClassName());
		for (IDbField fld : metaInfo.getAllFields()) {
			IMappedField mf = getMappedField(fld.getName());
			if (mf != null) {
				if (StringTools.hasValue(mf.getPropertyTag())) {
					IProperty prop = getProperty(mf.getPropertyTag());
					if (prop != null) {
						retval.putProperty(prop);
					}
				}
			}
		}

		return retval;
	}

	@Deprecated
	public IDocumentProcessorThread open(String sessionId, Object context, OpenType mode) throws Exception {
		return open(sessionId, DEFAULT_SECURITY_CONTEXT, context, mode);
	}
	
	/**
	 * For ISecured items, READWRITE requires permission value 6, the read-only modes 2 and any
	 * other mode 4, while NO_ACCESS and NO_LICENSE return null before any check. Items that are
	 * not ISecured skip the check and every mode reaches prepare.
	 */
	public IDocumentProcessorThread open(String sessionId, String securityContext, Object context, OpenType mode) throws Exception {
		if (this instanceof ISecured) {
			long requiredPermission = 4L;
			switch (mode) {
			case READWRITE:
				requiredPermission = 6L;
				break;
			case READONLY:
			case READONLY_REVERSABLE:
				requiredPermission = 2L;
				break;
			case NO_ACCESS:
			case NO_LICENSE:
				return null;
			}
			ISecured securedItem = (ISecured) this;
			securedItem.validatePermission(requiredPermission, securityContext, context);
		}

		DocumentProcessorThread thread = DocumentProcessorPool.getInstance().newThread();
		try {
			// The thread is started only when prepare succeeds; a false result returns null, and
			// an EditDocumentException is rethrown as InstantiationException carrying only its
			// message.
			if (!thread.prepare(this, mode, IdentityProviderFactory.getIdentity(), sessionId, securityContext)) {
				return null;
			}
		} catch (EditDocumentException e) {
			throw new InstantiationException(e.getMessage());
		}
		thread.start();
		return thread;
	}

	/**
	 * This method can be overridden by the implementation. to specify
	 * additional fields that need not be copied - e.g. because they are
	 * copied automatically, such as ACLs
	 *
	 * @param field
	 *            obtain field info
	 * @return return true if the field value can be copied
	 */
	@SuppressWarnings("unused")
	protected boolean canCopyField(IDbField field) {
		// Default allows every field; overriders return false for fields they copy in some other
		// way.
		return true;
	}

	/**
	 * Copy fields from source to this item.
	 *
	 * @param <T>
	 *            source dbclass
	 * @param src
	 *            item to copy from
	 * @throws Exception
	 *             the exception
	 */
	public <T extends DBItem> void copyFieldsFrom(final T src) throws Exception {
		// Both items must be facades of the same db class; each field not excluded by
		// isIgnoredCopyField or canCopyField is serialized from the source and deserialized into
		// this item.
		if (!(src instanceof I_DBFacade)) {
			throw new Exception("Source dbitem is not wrapped by db facade");
		}

		if (!(this instanceof I_DBFacade)) {
			throw new Exception("this dbitem is not wrapped by db facade");
		}

		I_DBFacade targetFacade = (I_DBFacade) this;
		I_DBFacade sourceFacade = (I_DBFacade) src;
		if (!sourceFacade.getDBClassName().equals(targetFacade.getDBClassName())) {
			throw new Exception("Attempt to copy field from db class " + sourceFacade.getDBClassName() + " to "
					+ targetFacade.getDBClassName());
		}

		DBClassMetaInfo metainfo = DBClassFactoryServiceHelper.getMetaInfo(targetFacade.getDBClassName());

		for (IDbField field : metainfo.getAllFields()) {
			String fieldName = field.getName();
			if (isIgnoredCopyField(fieldName)) {
				continue;
			}

			if (!canCopyField(field)) {
				continue;
			}

			targetFacade.field_deserialize(fieldName, sourceFacade.field_serialize(fieldName), true);
		}
	}

	/**
	 * Checks if is ignored copy field.
	 *
	 * @param fieldName
	 *            the field name
	 * @return true, if is ignored copy field
	 */
	protected boolean isIgnoredCopyField(String fieldName) {
		// The names match the fieldName values of the base DBField declarations, so a copy keeps
		// its own id, name, creation, change and lock data.
		if ("itemId".equals(fieldName)) {
			return true;
		}

		if ("itemName".equals(fieldName)) {
			return true;
		}

		if ("createdBy".equals(fieldName)) {
			return true;
		}

		if ("createdOn".equals(fieldName)) {
			return true;
		}

		if ("lastChangedBy".equals(fieldName)) {
			return true;
		}

		if ("lastChangedOn".equals(fieldName)) {
			return true;
		}

		if ("lockedBy".equals(fieldName)) {
			return true;
		}

		if ("lockedOn".equals(fieldName)) {
			return true;
		}

		return false;
	}


	/**
	 * Reloads the item from the storage by its id.
	 *
	 * @param reloadIfDirty
	 *            if true the item will be reloaded regardless of the dirty flag
	 *            status. Dirty flag will be re-set to false.
	 * @param context
	 *            optional context
	 * @throws Exception
	 *             the exception
	 */
	public void reloadItem(boolean reloadIfDirty, Object context) throws Exception {
		// Does nothing for loose or deleted items, or for dirty ones unless reloadIfDirty is true;
		// the dirty flag is cleared before loading.
		if (isLoose()) {
			return;
		}

		if (isItemDeleted()) {
			return;
		}

		if (isItemDirty() && !reloadIfDirty) {
			return;
		}
		setItemDirty(false);

		if (!(this instanceof I_DBFacade)) {
			throw new Exception("DBItem is not wrapped by db facade - " + this);
		}

		I_DBFacade facade = (I_DBFacade) this;
		DBItem retval = (DBItem) getDbSkin().loadItemById(getItemId(), facade.getDBClassName(), context);
		// equals compares item ids, so a warning is logged only when the load returns null or an
		// item with a different id.
		if (equals(retval)) {
			return;
		}

		LOGGER.warn("Item of class {} was not found in the cache during reload operation", facade.getDBClassName());
	}

	/**
	 * Only called while childUpdateTasks is already locked; the monitor is re-entrant.
	 */
	private void clearLinkUpdateTasks() {
		synchronized (childUpdateTasks) {
			childUpdateTasks.clear();
		}
	}

	/**
	 * Queues a task that startChildUpdateTasks later hands to the linked field updater.
	 */
	protected void postChildUpdateTask(String linkId, String childClassName, String childFieldName) {
		synchronized (childUpdateTasks) {
			childUpdateTasks.add(new LinkedFieldUpdateTask(linkId, childClassName, childFieldName));
		}
	}

	/**
	 * Each queued task is given to the updater under the set's lock; a failing task is logged and
	 * the rest still run, and afterwards the set is cleared, failed tasks included.
	 */
	public void startChildUpdateTasks() {
		synchronized (childUpdateTasks) {
			ILinkedFieldUpdater updater = LinkedUpdaterFactory.getUpdater();
			for (LinkedFieldUpdateTask task : childUpdateTasks) {
				try {
					updater.updateLinkedField(this, task);
				} catch (Exception e) {
					LOGGER.error("Failed to start update of linked field {}", task, e);
				}
			}
			clearLinkUpdateTasks();
		}
	}

	/**
	 * Empty hook, called by update before saving and by rebuildCalculatedFields.
	 */
	protected void updateCalculatedFields(Object context) throws Exception {
	}

	// Recalculates the calculated fields and saves them
	public final void rebuildCalculatedFields(DBConnection<?> context) throws Exception {
		// Opens its own connection when none is given and closes it with tryClose; no transaction
		// is started here.
		DBConnection<?> con = context;
		boolean newConnection = (con == null);
		try {
			if (newConnection) {
				con = DBFactory.getInstance().getSkin().newDbConnection(this.getClass());
			}

			updateCalculatedFields(con);
			saveCalculatedFields(con);
		} finally {
			if (newConnection) {
				DBFactory.tryClose(con);
			}
		}
	}

	/**
	 * Empty hook for subclasses that store calculated fields.
	 */
	protected void saveCalculatedFields(DBConnection<?> con) throws Exception {
	}

	@SuppressWarnings("unused")
	public boolean recalculateLinkedField(String childFieldName, IDBClass parent, DBConnection<?> con) throws Exception {
		LOGGER.warn("DBClass {}: Field {} has not been recalculated, no calculation code. Parent {}", this.getClass().getName(), childFieldName, parent);
		return false;
	}

	/**
	 * Both items must be persisted DBItems; the source's rules and ACL for its security context
	 * are written to the target under the target context, all on the same connection.
	 */
	protected void copyRulesAndAcl(ISecuredItem source, String sourceSecurityContext, ISecuredItem target, String targetSecurityContext, DBConnection<?> context) throws Exception {
		if (!(source instanceof DBItem)) {
			throw new Exception("Source Item is not a DBItem");
		}

		if (!(target instanceof DBItem)) {
			throw new Exception("Target Item is not a DBItem");
		}

		if (((DBItem) source).isLoose()) {
			throw new Exception("Attempt to copy ACl from loose item");
		}

		if (((DBItem) target).isLoose()) {
			throw new Exception("Attempt to copy ACl to the loose item");
		}

		List<AbstractSecurityRule> rules =  source.getSecurityRules(sourceSecurityContext, context);
		IAcl acl = source.getAcl(sourceSecurityContext, context);

		target.setSecurityRules(rules, targetSecurityContext, context);
		target.saveItemAclToStorage(acl, targetSecurityContext, context);
	}

	/**
	 * Empty default; subclasses override it to react when a parent link is added.
	 */
	public void parentLinkAdded(LinkMetaInfo linkInfo, DBItem parentItem, DBConnection<?> context) {
	}

	public void parentLinkRemoved(LinkMetaInfo linkInfo, DBItem parentItem, boolean deletingItem, DBConnection<?> context) {
	}

	public void childLinkAdded(LinkMetaInfo linkInfo, DBItem childItem, DBConnection<?> context) {
	}

	public void childLinkRemoved(LinkMetaInfo linkInfo, DBItem childItem, boolean deletingItem, DBConnection<?> context) {
	}
	
	/**
	 * A persisted item equals any DBItem with the same id, whatever its class; a loose item equals
	 * only itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		
		if (obj == this) {
			return true;
		}
		
		if (obj instanceof DBItem) {
			if (!isLoose()) {
				return getItemId().equals(((DBItem) obj).getItemId());
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the id hash once persisted and the identity hash while loose, so a loose item stored in
	 * a hash set and then saved gets a new hash and is no longer found there.
	 */
	@Override
	public int hashCode() {
		if (!isLoose()) {
			return getItemId().hashCode();
		}
		return super.hashCode();
	}

	/**
	 * Sets one field with false as the last field_deserialize argument, has the skin write it, and
	 * reports the change as a string when the factory, reporter, facade and client session id are
	 * all present.
	 */
	public void updateSingleFieldWithoutEvents(String fieldName, Object newValue, DBConnection<?> context) throws Exception {
		getFacade().field_deserialize(fieldName, newValue, false);
		getDbSkin().updateCalculatedField(this, fieldName, context);
		IDBChangeFactory dbChangeFactory = DBChangeFactory.getFactory();
		if (dbChangeFactory != null) {
			IDBChangeEventDispatcher disp = dbChangeFactory.getDBChangeDispatcher();
			IDBChangeReport reporter = dbChangeFactory.getDBChangeReporter();
			String dbSessionId = (disp != null) ? disp.getClientSessionId() : null;
			I_DBFacade facade = getFacade();
			if (reporter != null && facade != null && dbSessionId != null) {
				reporter.itemFieldChanged(facade.getDBClassName(), getItemId(), fieldName, getStringValue(getFacade(), fieldName, newValue), dbSessionId);
			}
		}
	}

	/**
	 * Converts a field value to the string form that parseStringValue reads back: Boolean true
	 * gives "1", dates use XML date-time, numbers use toString, and null gives null.
	 */
	public static String getStringValue(I_DBFacade facade, String fieldName, Object newValue) {
		if (newValue == null) {
			return null;
		}
		
		DBClassMetaInfo metaInfo = DBClassFactoryServiceHelper.getMetaInfo(facade.getDBClassName());
		IDbField fld = metaInfo.getField(fieldName);
		switch (fld.getFieldType()) {
		case Boolean:
			return ((Boolean) newValue).booleanValue() ? "1" : "0";
		case DateTime:
			return XmlTools.toXmlDateTime((Date) newValue);
		case Double:
			return ((Double) newValue).toString();
		case Integer:
			return ((Integer) newValue).toString();
		case Long:
			return ((Long) newValue).toString();
		case String:
			return (String) newValue;
		default:
			return newValue.toString();
		}
	}
	
	/**
	 * Reverses getStringValue; any nonzero integer is true, so "1" and "2" both give true, a
	 * non-numeric value throws NumberFormatException and Auto throws IllegalArgumentException.
	 */
	public static Object parseStringValue(IDbField fld, String stringValue) throws ParseException {
		if (stringValue == null) {
			return null;
		}
		
		switch (fld.getFieldType()) {
		case Boolean:
			return Integer.parseInt(stringValue) != 0;
		case DateTime:
			return XmlTools.fromXmlDateTime(stringValue);
		case Double:
			return Double.valueOf(stringValue);
		case Integer:
			return Integer.valueOf(stringValue);
		case Long:
			return Long.valueOf(stringValue);
		case String:
			return stringValue;
		default:
			throw new IllegalArgumentException("Don't know how to parse string value for field with type " + fld.getFieldType().toString());
		}
	}
	
	/**
	 * Writes a dbclass element with name and version, holding one row element whose attributes are
	 * the field values and which, when the class has a status schema, contains a statuses element.
	 * Any error is logged and gives false; closing the StAX writer does not close the output
	 * stream, which the caller still owns.
	 */
	public boolean dumpFieldsAsXml(OutputStream out) {
		if (!(this instanceof I_DBFacade)) {
			LOGGER.warn("DBItem {} is not wrapped in DBFacade", this);
			return false;
		}

		I_DBFacade facade = (I_DBFacade) this;
		DBClassMetaInfo metaInfo = DBClassFactoryServiceHelper.getMetaInfo(facade.getDBClassName());
		
		XMLOutputFactory xmlFactory = XMLOutputFactory.newInstance();
		XMLStreamWriter writer = null;
		boolean retval = true;
		try {
			writer = xmlFactory.createXMLStreamWriter(out, "UTF-8");
			writer.writeStartDocument();
			writer.writeStartElement(TAG_DBCLASS);
			writer.writeAttribute(ATTR_NAME, metaInfo.getClassName());
			writer.writeAttribute(ATTR_VERSION, Integer.toString(metaInfo.getVersion()));
			// Sorting puts the primary key first and the rest in name order, so the same item
			// always yields the same attribute order.
			IDbField[] fields = sortFields(metaInfo);
			writer.writeStartElement(TAG_ROW);
			for (IDbField field: fields) {
				 dumpField(writer, field, facade);
			}
			
	 		// Statuses are read per group, through subgroups when the group has them; statuses
	 		// with a null value are skipped.
	 		StatusSchema ss = metaInfo.getEffectiveStatusSchema();
			if (ss != null) {
				StatusHolder sh = facade.getStatusHolder();
				writer.writeStartElement(TAG_STATUSES);
				
				for (StatusGroupSchema sgs: ss.getAllGroups()) {
					if (sgs.hasSubgroups()) {
						for (StatusSubroupSchema sss: sgs.getAllSubgroups()) {
							for (StatusFieldSchema sfs: sss.getAllStatuses()) {
								StatusField<?> sf = sh.getStatus(sfs.getGroup(), sfs.getSubgroup(), sfs.getName());
								Object statusValue = sf.getValue();
								Date modifiedOn = sf.getChangedOn();
								String modifiedBy = sf.getChangedBy();
								if (statusValue != null) {
									// A missing change date becomes the epoch and a missing author
									// the empty string, so every status element has both
									// attributes.
									if (modifiedOn == null) {
										modifiedOn = new Date(0L);
									}
									if (modifiedBy == null) {
										modifiedBy = "";
									}
									dumpStatus(writer, sfs, statusValue, modifiedOn, modifiedBy);
								}
							}
						}
					} else {
						for (StatusFieldSchema sfs: sgs.getAllStatuses()) {
							StatusField<?> sf = sh.getStatus(sfs.getGroup(), sfs.getName());
							Object statusValue = sf.getValue();
							Date modifiedOn = sf.getChangedOn();
							String modifiedBy = sf.getChangedBy();
							if (statusValue != null) {
								if (modifiedOn == null) {
									modifiedOn = new Date(0L);
								}
								if (modifiedBy == null) {
									modifiedBy = "";
								}
								dumpStatus(writer, sfs, statusValue, modifiedOn, modifiedBy);
							}
						}
					}
				}
				writer.writeEndElement();
			}
			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.flush();
		} catch (Throwable t) {
			LOGGER.error("Error dumping fileds as XML", t);
			retval = false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (XMLStreamException e) {
					LOGGER.error("Error dumping fileds as XML", e);
					retval = false;
				}
			}
		}

		return retval;
	}
	
	/**
	 * A null mandatory field gets its type default and is logged; a null optional field, or a
	 * mandatory Auto field with no default, is left out.
	 */
	private void dumpField(XMLStreamWriter writer, IDbField field, I_DBFacade facade) throws Exception {
		String fldName = field.getName();
		Object fldValue = facade.field_serialize(fldName);
		if (fldValue == null && field.isMandatory()) {
			LOGGER.warn("Missing mandatory field {} is given default value", field);
			fldValue = getDefaultValue(field);
		}
		if (fldValue != null) {
			writer.writeAttribute(fldName, xmlValue(field, fldValue));
		}
	}
	
	/**
	 * The sgrp attribute is written only for statuses inside a subgroup.
	 */
	private void dumpStatus(XMLStreamWriter writer, StatusFieldSchema sfs, Object statusValue, Date modifiedOn, String modifiedBy) throws Exception {
		writer.writeStartElement(TAG_STATUS);
		writer.writeAttribute(ATTR_GRP, sfs.getGroup());
		if (sfs.getSubgroup() != null) {
			writer.writeAttribute(ATTR_SUBGRP, sfs.getSubgroup());
		}
		writer.writeAttribute(ATTR_NAME, sfs.getName());
		writer.writeAttribute(ATTR_VALUE, xmlValue(sfs, statusValue));
		writer.writeAttribute(ATTR_MODIFIEDON, XmlTools.toXmlDateTime(modifiedOn));
		writer.writeAttribute(ATTR_MODIFIEDBY, StringTools.notNull(modifiedBy));
		writer.writeEndElement();
	}
	
	private static IDbField[] sortFields(DBClassMetaInfo meta) throws Exception {
		// Sorting a clone leaves the metadata's own field array in its original order.
		IDbField[] sortedArray = meta.getAllFields().clone();
		Arrays.sort(sortedArray, new DBClassFieldComparator(meta));
		return sortedArray;
	}
	
	private static final class DBClassFieldComparator implements Comparator<IDbField> {
		
		private final String pkName;
		
		public DBClassFieldComparator(DBClassMetaInfo meta) throws Exception {
			pkName = meta.getPrimaryKeyFieldName();
		}

		@Override
		public int compare(IDbField o1, IDbField o2) {
			String o1Name = o1.getName();
			String o2Name = o2.getName();
			if (pkName.equals(o1Name)) {
				return pkName.equals(o2Name) ? 0 : -1;
			} else if (pkName.equals(o2Name)) {
				return 1;
			} else {
				return o1Name.compareTo(o2Name);
			}
		}
		
	}
	
	/**
	 * Unlike getDefaultFieldValue, Auto and any unlisted type give null here, so dumpField omits
	 * such fields.
	 */
	protected static Object getDefaultValue(IDbField field) {
		switch (field.getFieldType()) {
		case Boolean:
			return Boolean.FALSE;
		case DateTime:
			return new Date(0L);
		case Double:
			return 0.0d;
		case Integer:
			return 0;
		case Long:
			return 0L;
		case String:
			return "";
		case Auto:
			break;
		}
		return null;
	}
	
	/**
	 * Strings pass through XmlStreamTools.encodeAttributeValue; Auto and unlisted types give the
	 * empty string.
	 */
	protected static String xmlValue(IDbField field, Object fldValue) {
		switch (field.getFieldType()) {
		case Boolean:
			return ((Boolean) fldValue).booleanValue() ? "1" : "0";
		case DateTime:
			return XmlTools.toXmlDateTime((Date) fldValue);
		case Double:
			return ((Double) fldValue).toString();
		case Integer:
			return ((Integer) fldValue).toString();
		case Long:
			return ((Long) fldValue).toString();
		case String:
			return XmlStreamTools.encodeAttributeValue((String) fldValue);
		case Auto:
			break;
		}
		return "";
	}
	
	/**
	 * Same mapping as the field version, except that string status values are returned without
	 * encoding.
	 */
	protected static String xmlValue(StatusFieldSchema sfs, Object statusValue) {
		switch (sfs.getValueType()) {
		case Boolean:
			return ((Boolean) statusValue).booleanValue() ? "1" : "0";
		case DateTime:
			return XmlTools.toXmlDateTime((Date) statusValue);
		case Double:
			return ((Double) statusValue).toString();
		case Integer:
			return ((Integer) statusValue).toString();
		case Long:
			return ((Long) statusValue).toString();
		case String:
			return (String) statusValue;
		case Auto:
			break;
		}
		return "";
	}
}
