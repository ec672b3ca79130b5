package com.beltavia.db.dbengine;

import com.beltavia.db.dbengine.skin.IDBSkin;
import com.beltavia.db.domain.DBItem;
import com.beltavia.db.schema.LinkMetaInfo;
import com.beltavia.dm.exceptions.DbException;

import java.io.Closeable;
import java.util.HashSet;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DBConnection class abstracts the Database connection implementation and allows
 * to keep only one connection for the single thread-worker.
 *
 */
public class DBConnection<T> implements Closeable {
    private static final Logger LOGGER = LoggerFactory.getLogger(DBConnection.class);
    private final Class<?> creator;
    /**
     * Used only for skins that are not thread safe. It holds the connection that belongs to each
     * calling thread.
     */
    private final ThreadLocal<T> connectionHolder;
    private IDBSkin<T> skin;
    private boolean inTransaction;
    private Exception startTransactionStackTrace;
    private T connection;
    private boolean created ;
    /**
     * Guards connection and created across threads.
     */
    private final Object sync;
    private LinkedList<LinkOperation> linkOperationList;
    private HashSet<DBItem> linkUpdateTasksList;
    /**
     * construct the object with the argument specifies the creator class
     * @param creatorClazz
     */
    public DBConnection(Class<?> creatorClazz) {
        this.creator = creatorClazz;
        connection = null;
        sync = new Object();
        created = false;
        connectionHolder = new ThreadLocal<>();
        inTransaction = false;
        startTransactionStackTrace = null;
        linkOperationList = null;
        linkUpdateTasksList = null;
        skin = (IDBSkin<T>) DBFactory.getInstance().getSkin();
    }
    
    public boolean inTransaction() {
        return inTransaction;
    }

    public IDBSkin<T> getSkin() {
        return skin;
    }

    
    /**
     * gets the DB connection for the current thread.
     * If there is no connection already defined, the new connection is created and stored in the ThreadLocal object.
     * When client want to start Transaction with a simple Tred, the new connection is required and this method
     * should be called before the @{link #startTransaction} 
     * @return
     * @throws Exception
     */
    public T getConnection() throws Exception {
        // Thread safety is decided by the factory's current skin on every call. Validity is
        // checked with the skin captured at construction.
        IDBSkin<T> s = (IDBSkin<T>) DBFactory.getInstance().getSkin();
        if(isThreadSafeSkin(s)) {
            // if skin is thread safe, we can use any thread. Any prev instance or connection will not required.
            synchronized (sync) {
                // The shared connection is reused while it is valid. Otherwise a new one is taken,
                // and created records whether this object must close it.
                if(connection != null && skin.isConnectionValid(connection)){
                    return connection;
                }
                ConnectionResult<T> cr = s.getConnection();
                connection = cr.getConnection();
                created = cr.newConnection;
                return connection;
            }
        } else {
            // if skin is not thread safe, connection should be attched to this thread
            synchronized (sync) {
                // The connection field is overwritten with this thread's connection, so it always
                // reflects the last calling thread.
                connection = connectionHolder.get();
                if(connection != null && skin.isConnectionValid(connection)){
                    return connection;
                }
                ConnectionResult<T> cr = (ConnectionResult<T>) DBFactory.getInstance().getSkin().getConnection();
                connectionHolder.set(cr.getConnection());
                connection = cr.getConnection();
                created = cr.newConnection;
                return connection;
            }
        }
        
    }

    
    /**
     * Closes this resource, relinquishing any underlying resources.
     * This method is invoked automatically on objects managed by the
     * {@code try}-with-resources statement.
     * An open transaction is committed before the connection is closed.
     */
    @Override
    public void close() {
        // An open transaction is committed before closing. Any failure is logged rather than
        // thrown, and the connection is cleared in every case.
        if(connection != null) {
            try {
                if(inTransaction()) {
                    LOGGER.warn("Auto committing transaction on close, Creator class '{}'", creator.getName(), new Exception("Connection close called"));
                    LOGGER.warn("Transaction was started here:", startTransactionStackTrace);
                    silentCommitTransaction();
                }
                // A connection not flagged as new by the skin is left open.
                if(created) {
                    skin.closeConnection(connection);
                }
            } catch (Exception e) {
                LOGGER.warn("Unexpected exception on DB connection close.", e);
            }
            synchronized (sync) {
                // Only the calling thread's entry is removed.
                if(created) {
                    connectionHolder.remove();
                }
                connection = null;
            }
        }
        
    }

    
    /**
     * Failures are ignored here because commitTransaction already attempts a rollback when it
     * fails.
     */
    private void silentCommitTransaction() {
        try {
            commitTransaction();
        } catch (Exception e) {
            // this exception shuld be ignored;
        }
        
    }


    /**
     * starts the database transaction;
     * If the current thread has no connection, the new connection is stored to the ThreadLocal for further using.
     * Starting transaction raises the @{link #inTransaction} flag until the transaction is committed or rolled back.
     * @throws Exception
     */
    public void startTransaction() throws Exception {
        LOGGER.debug("Start transaction {}", creator.getName(), new Exception("Transaction started"));//$NON-NLS-1$ //$NON-NLS-2$
        if(connection == null) {
            getConnection();
        }
        // A nested start is not counted, so the first commit or rollback ends the single
        // transaction.
        if(inTransaction) {
            LOGGER.warn("Atempt to start already started transaction.", new Exception("Just for stack trace"));//$NON-NLS-1$ //$NON-NLS-2$
            return;
        }
        // The connection already has a transaction that this object did not start.
        if(skin.isTransactionStarted(connection)) {
            throw new DbException("Attempt to create second transaction in the same thread");//$NON-NLS-1$
        }
        // The queues must exist before the flag is raised, because the post methods add to them
        // whenever inTransaction is true.
        linkOperationList =  new LinkedList<>();
        linkUpdateTasksList = new HashSet<>();
        skin.beginTransaction(connection);
        inTransaction = true;
        startTransactionStackTrace = new Exception("Transaction started");
    }
    
    /**
     * commit transaction. If commit fails, the transaction is rolled back. 
     * @throws Exception 
     */
    public void commitTransaction() throws Exception {
        LOGGER.debug("commit transaction. Creator {}", creator.getName());
        Exception ex = null;
        try {
            if(connection != null) {
                skin.commitTransaction(connection);
            }
            // The flag is cleared before the notifications run. Any post call made from a callback
            // is then delivered at once instead of being added to the list that is being iterated.
            inTransaction = false;
            startTransactionStackTrace = null;
            if(linkOperationList != null && !linkOperationList.isEmpty()){
                // Notifications are replayed in the order they were posted. A failing one is
                // logged and the rest still run.
                for(LinkOperation linkop:linkOperationList) {
                    try {
                        switch (linkop.operation) {
                        case ChildLinkAdded:
                            linkop.parent.childLinkAdded(linkop.link, linkop.child,this);
                            break;
                        case ChildLinkRemoved:
                            linkop.parent.childLinkRemoved(linkop.link, linkop.child, linkop.deleting, this);
                            break;
                        case ParentLinkAdded:
                            linkop.child.parentLinkAdded(linkop.link, linkop.parent, this);
                            break;
                        case ParentLinkRemoved:
                            linkop.child.parentLinkRemoved(linkop.link, linkop.parent, linkop.deleting, this);
                            break;
                        }
                    } catch (Throwable e) {
                        LOGGER.warn("Exception in the Link notification. Ignored", e);//$NON-NLS-1$
                    }
                }
            }
            linkOperationList = null;
            if(linkUpdateTasksList != null && !linkUpdateTasksList.isEmpty()){
                // Held in a set, so each item's update tasks start once per transaction, in no
                // fixed order.
                for(DBItem item: linkUpdateTasksList) {
                    try {
                        item.startChildUpdateTasks();
                    } catch (Throwable e) {
                        LOGGER.warn("Exception in the Link Update Task. Ignored", e);
                    }
                }
            }
            linkUpdateTasksList = null;
        } catch (Throwable e) {
            ex = new Exception("Failed to commit transaction", e);//$NON-NLS-1$
            try {
                if(connection != null) {
                    skin.rollbackTransation(connection);
                }
            } catch (Throwable e1) {
            }
            inTransaction = false;
        }
        if(ex != null) {
            throw ex;
        }
    }
    /**
     * rollback transaction
     * @throws DbException 
     */
    public void rollbackTransaction() throws DbException {
        LOGGER.debug("rollback transaction. Creator {}", creator.getName());
        DbException ex = null;
        try {
            // With no connection, the flag stays set. Queued link notifications are never
            // delivered, and the next start replaces the queues.
            if(connection != null) {
                skin.rollbackTransation(connection);
                inTransaction = false;
                startTransactionStackTrace = null;
            }
        } catch (Throwable e) {
            ex = new DbException("Failed to rollback transaction", e);//$NON-NLS-1$
        }    
        if(ex != null) {
            throw ex;
        }
    }
    
    /**
     * Inside a transaction, delivery is deferred until commit. Outside one, the parent is notified
     * at once.
     */
    public void postChildLinkAdded(DBItem parentItem, DBItem childItem, LinkMetaInfo linkInfo ) {
        if(inTransaction) {
            linkOperationList.add(new LinkOperation(LinkOperationType.ChildLinkAdded, parentItem, childItem, linkInfo, false));
        } else {
            parentItem.childLinkAdded(linkInfo, childItem, this);
        }
    }
    
    public void postChildLinkRemoved(DBItem parentItem, DBItem childItem, boolean deletingItem, LinkMetaInfo linkInfo) {
        if(inTransaction) {
            linkOperationList.add(new LinkOperation(LinkOperationType.ChildLinkRemoved, parentItem, childItem, linkInfo, deletingItem));
        } else {
            parentItem.childLinkRemoved(linkInfo, childItem, deletingItem, this);
        }
    }
    public void postParentLinkAdded(DBItem parentItem, DBItem childItem, LinkMetaInfo linkInfo ) {
        if(inTransaction) {
            linkOperationList.add(new LinkOperation(LinkOperationType.ParentLinkAdded, parentItem, childItem, linkInfo, false));
        } else {
            childItem.parentLinkAdded(linkInfo, parentItem, this);
        }
    }
    
    public void postParentLinkRemoved(DBItem parentItem, DBItem childItem, boolean deletingItem, LinkMetaInfo linkInfo) {
        if(inTransaction) {
            linkOperationList.add(new LinkOperation(LinkOperationType.ParentLinkRemoved, parentItem, childItem, linkInfo, deletingItem));
        } else {
            childItem.parentLinkRemoved(linkInfo, parentItem, deletingItem, this);
        }
    }

    public void postChildUpdateTasks(DBItem item) {
        if(inTransaction) {
            linkUpdateTasksList.add(item);
        } else {
            item.startChildUpdateTasks();
        }
    }
    
    private boolean isThreadSafeSkin(IDBSkin<T> s) {
        // A null skin is treated as not thread safe.
        return s!=null?s.isThreadSafe():false;
    }
}
