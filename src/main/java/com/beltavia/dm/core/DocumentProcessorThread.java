/*
 * Runs one document editing session on its own thread. prepare binds the item, its processor and
 * editor, and the editor's class loader. run starts the processor, locks the item when a
 * read-write session needs it, and starts a HeartbeatTask that renews the lock. It then opens the
 * editor and blocks on an internal wait/notify gate until notifyClosed releases it. Other threads
 * use the save, close, action and property methods meanwhile. These forward to the editor or write
 * to the database, renewing the lock first. When run ends it cancels the heartbeat, stops and
 * disposes the processor, releases a placed lock and wakes the pool.
 */
package com.beltavia.dm.core;

import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.domain.DBItem;
import com.beltavia.db.domain.DBItemWithContent;
import com.beltavia.db.domain.IDBClass;
import com.beltavia.db.domain.ILockManager;
import com.beltavia.db.domain.I_DBFacade;
import com.beltavia.db.exceptions.LockException;
import com.beltavia.dm.exceptions.EditDocumentException;
import com.beltavia.dm.exceptions.GeneralSecurityException;
import com.beltavia.dm.exceptions.OpenDocumentError;
import com.beltavia.dm.locking.LockManager;
import com.beltavia.dm.model.IDocumentData;
import com.beltavia.dm.model.IDocumentEditor;
import com.beltavia.dm.model.IDocumentProcessor;
import com.beltavia.dm.model.IDocumentProcessorThread;
import com.beltavia.dm.model.IIdentity;
import com.beltavia.dm.model.IItemWithContent;
import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;
import com.beltavia.dm.model.ISecuredItem;
import com.beltavia.dm.model.OpenType;
import com.beltavia.utils.SafeExecutor;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DocumentProcessorThread extends Thread implements IDocumentProcessorThread {

	private static final String UNEXPECTED = "Unexpected.";
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentProcessorThread.class);
	/**
	 * Gate that run waits on after opening the editor; notifyClosed opens it.
	 */
	private EditorWaitNotify m_semaphore;
	/**
	 * Last failure seen by run, closeDocument or notifyClosed, exposed through getThrownException.
	 */
	private Throwable m_thrownException;
	private IDBClass m_item;
	private OpenType m_openType;
	/**
	 * True only when prepare found a DBItem with a non-null processor; run refuses to start
	 * otherwise.
	 */
	private boolean m_isPrepared;
	private final IWakeUp m_pool;
	private IIdentity m_identity;
	private String m_sessionId;
	private String m_securityContext;
	private IDocumentProcessor m_documentProcessor;
	private IDocumentEditor m_documentEditor;
	private HeartbeatTask m_heartBeat;
	/**
	 * Lets updateLock pass for a read-only session while saveDocumentProperties writes only the
	 * two print timestamp properties.
	 */
	private boolean m_savingPrintTimestampProperties;
	/**
	 * Set only after lock succeeds, so a failed lock attempt never leads run's finally block to
	 * unlock the item.
	 */
	private boolean m_lockPlaced;

	public DocumentProcessorThread(IWakeUp pool) {
		m_pool = pool;
		m_semaphore = new EditorWaitNotify();
		m_thrownException = null;
		m_item = null;
		m_openType = OpenType.READWRITE;
		m_isPrepared = false;
		m_identity = null;

		m_documentProcessor = null;
		m_documentEditor = null;
		m_heartBeat = null;

		m_sessionId = null;
		m_lockPlaced = false;
	}

	@Override
	public boolean prepare(IDBClass item, OpenType mode, IIdentity identity, String sessionId, String securityContext)
			throws EditDocumentException {
		m_item = item;
		m_openType = mode;
		m_identity = identity;
		m_sessionId = sessionId;
		m_securityContext = securityContext;
		// Facade items are required because getFacade casts m_item without checking.
		if (!(m_item instanceof I_DBFacade)) {
			throw new EditDocumentException("Item does not implements I_DBFacade " + item.toString());
		}
		if (m_item instanceof DBItem) {
			DBItem dbitem = (DBItem) m_item;
			try {
				m_documentProcessor = dbitem.getItemProcessor();
				// The thread takes the item's name, which shows in thread dumps and logs.
				this.setName(dbitem.getItemName());
				if (m_documentProcessor != null) {
					m_documentEditor = m_documentProcessor.getEditor();
					// Makes classes loaded on this thread resolve through the editor's loader; run
					// clears it again on exit.
					this.setContextClassLoader(m_documentProcessor.getEditorClassLoader());
					m_isPrepared = true;
				}
			} catch (Throwable t) {
				throw new EditDocumentException("Failed to prepare Document processor thread", t);
			}
		}

		// A facade item that is not a DBItem, or a DBItem without a processor, returns false
		// without throwing.
		return m_isPrepared;
	}

	private I_DBFacade getFacade() {
		if (m_item != null)
			return (I_DBFacade) m_item;
		return null;
	}

	@Override
	public void run() {
		try {

			// The OpenDocumentError is caught by the Throwable branch below and stored, and the
			// finally block still wakes the pool.
			if (!m_isPrepared)
				throw (new OpenDocumentError("Document Processor Thread was not prepared"));
			m_documentProcessor.startAction();

			// Locking happens only when all four hold: the processor supports it, the mode is
			// READWRITE, the item is not loose and it is a DBItem.
			if (m_documentProcessor.supportsLocking() && m_openType == OpenType.READWRITE
					&& !m_item.isLoose() && (m_item instanceof DBItem)) {
				ILockManager lockManager = DBFactory.getInstance().getLockManager();
				DBItem dbItem = (DBItem) m_item;

				dbItem.lock(m_identity.getUserName(), m_sessionId);
				m_lockPlaced = true;

				// This object is the heartbeat's listener, so each tick calls updateLock to renew
				// the lock.
				m_heartBeat = new HeartbeatTask(this, lockManager.getLockUpdateInterval());
				m_heartBeat.startTask();
			}

			openDocument(this);

			// Blocks here for the whole editing session, until notifyClosed signals the gate.
			m_semaphore.doWait();
		} catch (LockException e) {
			m_thrownException = e;
			// A lock conflict is an expected outcome, so it is logged at info level with the
			// current holder rather than as an error.
			LOGGER.info("Failed to lock document. It is already locked by user {}", e.getLockedBy());
		} catch (Throwable e) {
			m_thrownException = e;
			LOGGER.error("Exception caught during document processing", e);
		} finally {
			// Cancelling the heartbeat first stops lock renewals before the lock is released
			// below.
			if (m_heartBeat != null) {
				m_heartBeat.cancel();
				m_heartBeat = null;
			}

			// Clearing the editor makes closeDocument, saveDocument and performAction called
			// during teardown return FALSE or null instead of reaching the editor.
			m_documentEditor = null;
			
			if (m_documentProcessor != null) {
				m_documentProcessor.stopAction();
				if (m_lockPlaced) {
					// An unlock failure is only logged so that dispose and wakeUp still run.
					try {
						if (m_item instanceof DBItem) {
							((DBItem) m_item).unlock(m_identity.getUserName(), m_sessionId);
						}
					} catch (Throwable e) {
						LOGGER.error("Failed to unlock document", e);
					}
					m_lockPlaced = false;
				}
				m_documentProcessor.dispose();
				m_documentProcessor = null;
			}
			this.setContextClassLoader(null);
			// Waking the pool is the last step, after all resources are released.
			m_pool.wakeUp();
		}
	}

	private void openDocument(final IDocumentProcessorThread thread) throws Exception {
		new SafeExecutor<Object>() {
			@Override
			public Object doWork() throws Exception {
				// Both read-only modes open the viewer; every other mode, including READWRITE,
				// opens the editor.
				if (m_openType == OpenType.READONLY || m_openType == OpenType.READONLY_REVERSABLE) {
					m_documentEditor.viewDocument(thread);
				} else {
					m_documentEditor.editDocument(thread);
				}
				return null;
			}
		}.run();
	}

	@Override
	public IDBClass getItem() {
		return m_item;
	}

	@Override
	public OpenType getType() {
		return m_openType;
	}

	@Override
	public boolean saveDocument(IDocumentData documentData) throws IOException {
		// Clearing the flag means a full save needs a READWRITE session.
		m_savingPrintTimestampProperties = false;

		if (documentData == null) {
			throw new IOException("Attempt to save document with null document data not allowed");
		}

		// throws exception if doesn't have the write lock
		updateLock();

		// try-with-resources closes the connection on every path, including the early false
		// returns.
		try (DBConnection<?> con = DBFactory.getInstance().getSkin().newDbConnection(DocumentProcessorThread.class)) {
			if (m_item instanceof ISecuredItem) {
				((ISecuredItem) m_item).validatePermission(4, m_securityContext, con);
			}

			if (m_item instanceof DBItem) {
				((DBItem) m_item).setPropertyBag(documentData.getDocumentProperties());
			} else {
				String dbClassName = silentGetDbClassName();
				LOGGER.warn("Edited item is not a DBItem {}. No properties will be saved.", dbClassName);
			}

			if (m_item instanceof IItemWithContent) {
				// A size of 0 or less rejects the save, so empty content is never written.
				if (documentData.getDataSize() <= 0) {
					LOGGER.error("Attempt to save document with content size {}. Not allowed",
							documentData.getDataSize());
					return false;
				}
				InputStream is = documentData.getInputStream();
				if (is == null) {
					LOGGER.error("Attempt to save document with empty stream. Not allowed");
					return false;
				}
				// The stream is opened only to prove it is non-null and is closed at once;
				// setItemData receives documentData itself.
				is.close();

				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("Saving document {},  id={}, size={}",
							new Object[] { silentGetDbClassName(), m_item.getItemId(), documentData.getDataSize() });
				}

				((IItemWithContent) m_item).setItemData(documentData, m_securityContext, con);
			}

			// Any failure above, including an IOException, is wrapped in a new IOException that
			// keeps the cause.
			return m_item.update(m_securityContext, con);
		} catch (Throwable t) {
			throw new IOException("Error saving Item to the Database", t);
		}
	}

	private String silentGetDbClassName() {
		final String UNKNOWN = "?unknown?";

		I_DBFacade f = getFacade();

		return f != null ? f.getDBClassName() : UNKNOWN;
	}

	@Override
	public InputStream getDocumentStream() throws IOException {
		try {
			if (m_item instanceof ISecuredItem) {
				((ISecuredItem) m_item).validatePermission(2, m_securityContext, null);
			}

			if (!(m_item instanceof IItemWithContent)) {
				throw new IOException("Items of class " + silentGetDbClassName() + " do not have contents");
			} else
				return ((IItemWithContent) m_item).getInputStream(m_securityContext, null);

		} catch (IOException e) {
			// IOExceptions pass through unchanged; any other failure is logged and turned into an
			// IOException that keeps only its message.
			throw e;
		} catch (Throwable e) {
			logError("getDocumentStream exception", e);
			throw new IOException(e.getMessage());
		}
	}

	private static void logError(String fmt, Object... objects) {
		LOGGER.error(fmt, objects);
	}

	@Override
	public void updateLock() throws IOException {
		// Read-only sessions are rejected unless saveDocumentProperties has just flagged a
		// timestamp-only save.
		if (getType() != OpenType.READWRITE && !m_savingPrintTimestampProperties) {
			throw new IOException("Document was opened in the 'read only' mode.");
		}

		if (m_documentProcessor.supportsLocking()) {
			try {
				((DBItem) m_item).updateLock(m_identity.getUserName(), m_sessionId);
			} catch (LockException | GeneralSecurityException e) {
				// Lock and security failures become IOException with the message only, which is
				// the type HeartbeatTask ignores.
				throw new IOException(e.getMessage());
			}
		}
	}

	@Override
	public String getDocumentName() {

		if (m_item instanceof DBItem) {
			return ((DBItem) m_item).getItemName();
		}

		return m_item.toString();
	}

	@Override
	public boolean closeDocument() {

		try {
			return new SafeExecutor<Boolean>() {
				@Override
				public Boolean doWork() throws Exception {
					// A thread that has ended has nothing open, so closing counts as a success.
					if (!DocumentProcessorThread.this.isAlive())
						return Boolean.TRUE;

					// No editor, as before prepare or during teardown, means the close cannot be
					// done.
					if (m_documentEditor == null)
						return Boolean.FALSE;

					return m_documentEditor.closeDocument();
				}
			}.run().booleanValue();
		} catch (Throwable e) {
			// The failure is kept for getThrownException as well as logged.
			m_thrownException = e;
			LOGGER.warn(UNEXPECTED, e);
			return false;
		}
	}

	@Override
	public boolean saveDocument() {
		try {
			return new SafeExecutor<Boolean>() {
				@Override
				public Boolean doWork() throws Exception {
					// Same rules as closeDocument, except that failures are only logged, not
					// stored.
					if (!isAlive()) {
						return Boolean.TRUE;
					}

					if (m_documentEditor == null) {
						return Boolean.FALSE;
					}

					return m_documentEditor.saveDocument();
				}
			}.run().booleanValue();
		} catch (Exception e) {
			LOGGER.warn(UNEXPECTED, e);
			return false;
		}
	}

	@Override
	public void notifyClosing() {
		if (m_documentProcessor == null)
			return;
		if (m_documentEditor == null)
			return;

		try {
			m_documentProcessor.closingEditor(m_documentEditor);
		} catch (Exception e) {
			LOGGER.warn("notifyClosing failed", e);
		}
	}

	@Override
	public void notifyClosed() {
		// Closing and closed notices reach the processor only while both the processor and the
		// editor are present.
		if (m_documentProcessor != null && m_documentEditor != null) {
			try {
				m_documentProcessor.editorClosed();
			} catch (Throwable e) {
				m_thrownException = e;
				LOGGER.warn("notifyClosed failed", e);
			}
		}

		// Clear out item content cache
		if (getItem() instanceof DBItemWithContent) {
			DBItemWithContent item = (DBItemWithContent) getItem();
			item.uncacheContent();
		}

		// Signalled last and even if editorClosed failed, so run always leaves its wait.
		m_semaphore.doNotify();
	}

	@Override
	public void activateEditorWindow() {
		if (!isAlive()) {
			return;
		}

		if (m_documentEditor != null) {
			m_documentEditor.activateEditorWindow();
		}
	}

	public Object getProperty(String propertyName, Object parameter) {
		// Returns null once the session's thread has ended or no processor is bound.
		if (!isAlive()) {
			return null;
		}

		if (m_documentProcessor == null) {
			return null;
		}

		return m_documentProcessor.getProperty(propertyName, parameter);
	}

	public Object callDocumentManager(final String operation, final Object[] parameters) throws Exception {
		return (new SafeExecutor<Object>() {

			@Override
			public Object doWork() throws Exception {
				// This operation is answered locally from the open mode and never reaches the
				// processor.
				if ("CALL_IS_READONLY_MODE_REVERSABLE".equals(operation)) {
					return (getType() == OpenType.READONLY_REVERSABLE);
				}
				return m_documentProcessor.callDocumentManager(operation, parameters);
			}
		}).run();
	}

	@Override
	public Object performAction(final int actionId, final Object param) {
		try {
			return (new SafeExecutor<Object>() {
				@Override
				public Object doWork() {
					// Returns null when the thread has ended or no editor is bound, as well as
					// when the call throws.
					if (isAlive() && m_documentEditor != null) {
						return m_documentEditor.performAction(actionId, param);
					}

					return null;
				}
			}).run();
		} catch (Exception e) {
			LOGGER.warn(UNEXPECTED, e);
			return null;
		}
	}

	@Override
	public Object callDocumentEditor(final String operation, final Object[] parameters) throws Exception {
		return (new SafeExecutor<Object>() {
			@Override
			public Object doWork() throws Exception {
				return m_documentEditor.callDocumentEditor(operation, parameters);
			}
		}).run();
	}

	public boolean saveDocumentProperties(IPropertyBag bag) throws IOException {
		// The flag must be set before updateLock, which reads it; it stays set until the next call
		// to either save method.
		m_savingPrintTimestampProperties = containsJustPrintTimestampProperties(bag);

		updateLock();

		DBConnection<?> con = null;
		try {
			con = DBFactory.getInstance().getSkin().newDbConnection(DocumentProcessorThread.class);

			if (m_item instanceof ISecuredItem) {
				((ISecuredItem) m_item).validatePermission(4, m_securityContext, null);
			}

			if (m_item instanceof DBItem) {
				((DBItem) m_item).setPropertyBag(bag);
			} else {
				if (LOGGER.isWarnEnabled())
					LOGGER.warn("Edited item is not a DBItem {}. No properties will be saved.",
							silentGetDbClassName());
			}

			return m_item.update(m_securityContext, con);
		} catch (IOException e) {
			throw e;
		} catch (Throwable t) {
			throw new IOException("Failed to save Item properties", t);
		} finally {
			// tryClose is given con even when it stays null because newDbConnection failed.
			DBFactory.tryClose(con);
		}
	}

	private boolean containsJustPrintTimestampProperties(IPropertyBag bag) {
		if (null != bag) {
			IProperty[] props = bag.getAllProperties();
			// Exactly two properties are needed: a bag {lastPrintedOn, lastPrintedBy} gives true,
			// adding a third gives length 3 and false, and {lastPrintedOn, lastPrintedOn} gives
			// false because lastPrintedBy is missing.
			if (null != props && props.length == 2) {
				boolean foundLastPrintedOn = false;
				boolean foundLastPrintedBy = false;

				for (IProperty prop : props) {
					// Names match case-insensitively, so "LASTPRINTEDON" also counts.
					if (prop.getName().equalsIgnoreCase("lastPrintedOn")) {
						foundLastPrintedOn = true;
					}
					if (prop.getName().equalsIgnoreCase("lastPrintedBy")) {
						foundLastPrintedBy = true;
					}
				}
				return foundLastPrintedBy && foundLastPrintedOn;
			}
		}
		return false;
	}

	@Override
	public IPropertyBag getDocumentProperties() {
		if (m_item instanceof DBItem) {
			try {
				return ((DBItem) m_item).getPropertyBag();
			} catch (Exception e) {
				LOGGER.warn("Failed to get properties bag from item {}", m_item, e);
			}
		} else {
			if (LOGGER.isWarnEnabled())
				LOGGER.warn("Edited Item '{}' is not a DBItem. Cannot get/set propertiesBag", silentGetDbClassName());
		}
		// Callers always get a bag: an empty one when the item is not a DBItem or reading failed.
		return new PropertyBag();
	}

	@Override
	public Throwable getThrownException() {
		return m_thrownException;
	}

	@Override
	public long getUpdateLockInterval() {
		ILockManager lockManager = null;
		if (DBFactory.getInstance() != null) {
			lockManager = DBFactory.getInstance().getLockManager();
		}
		// Uses the lock manager's interval when a factory and lock manager exist, otherwise the
		// LockManager default.
		return (lockManager != null ? lockManager.getLockUpdateInterval() : LockManager.LOCK_UPDATE_INTERVAL);
	}

	/**
	 * One-shot gate where the signalled flag keeps a notify that arrives before doWait from being
	 * lost.
	 */
	private static class EditorWaitNotify {
		private Object m_monitorObject = new Object();
		private boolean m_wasSignalled = false;

		private void doWait() {
			synchronized (m_monitorObject) {
				// The loop re-checks the flag after spurious wakeups, and interrupts are ignored,
				// so only doNotify ends the wait.
				while (!m_wasSignalled) {
					try {
						m_monitorObject.wait();
					} catch (InterruptedException e) {
					}
				}
				// Resetting the flag makes the next doWait block again until a new signal.
				m_wasSignalled = false;
			}
		}

		private void doNotify() {
			synchronized (m_monitorObject) {
				m_wasSignalled = true;
				m_monitorObject.notifyAll();
			}
		}
	}
}
