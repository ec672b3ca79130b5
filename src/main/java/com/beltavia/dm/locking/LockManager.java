/*
 * Keeps an in-memory table of item locks keyed by item id, each entry recording the holding user
 * and session, when the lock was taken and when it was last refreshed. Every read and write of the
 * table happens inside one monitor, so each check-then-act sequence is atomic. A lock counts only
 * while its last heartbeat is no older than MAX_TOLERANCE_PERIOD, and expired entries are treated
 * as absent. Holders keep a lock alive by calling lockItem or updateLock again within the interval
 * that getLockUpdateInterval reports.
 */
package com.beltavia.dm.locking;

import com.beltavia.db.domain.ILockManager;
import com.beltavia.db.domain.LockInfo;
import com.beltavia.db.exceptions.LockException;
import com.beltavia.system.tools.StringTools;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class LockManager implements the ILockManager interface that contains
 * methods to perform the locking operations of locking, unlocking, updating a
 * lock and obtaining the lock information for an Item. User level locking is
 * implemented using a hashtable. Each locked Item id is added as key entry in
 * the hashtable with the user details locking the item.
 */
public class LockManager implements ILockManager {

    //
    //#############################
    // VARIABLES
    //#############################
    //
    private static final Logger LOGGER = LoggerFactory.getLogger(LockManager.class);
    
    /**
     * A Lock Refresh Interval of 60 seconds.
     */
    public static final long LOCK_UPDATE_INTERVAL = 60 * 1000L;
    /**
     * A tolerance period of 3 minutes.
     */
    public static final long MAX_TOLERANCE_PERIOD = 3L * 60L * 1000L;
    /**
     * Maps item id to its lock; entries can be expired, because expiry is checked only when an
     * entry is touched.
     */
    private final Hashtable<String, LockDetails> m_lockTable;
    /**
     * Guards compound steps such as get followed by put; the Hashtable's own per-call locking
     * would not make those steps atomic.
     */
    private final Object m_sync;

    //
    //#############################
    // ACCESSORS
    //#############################
    //
    @Override
    public long getLockUpdateInterval() {
        // With a 60 s refresh against a 180 s tolerance, a holder can miss two refreshes and still
        // keep the lock: a heartbeat at 0 s checked at 180 s gives a limit of 0, and 0 >= 0
        // passes.
        return LockManager.LOCK_UPDATE_INTERVAL;
    }

    //
    //#############################
    // CONSTRUCTORS
    //#############################
    //
    public LockManager() {
        m_lockTable = new Hashtable<String, LockDetails>();
        m_sync = new Object();
    }

    /**
     * Returns user, session and lock time for a valid lock, or null when none exists; an expired
     * entry is removed as a side effect.
     */
    @Override
    public LockInfo getLockInfo(String itemId) {
        synchronized (m_sync) {
            LockDetails ld = m_lockTable.get(itemId);
            if (ld != null) {
                if (isValid(ld)) {
                    return new LockInfo(ld.getUserId(), ld.getSessionId(), ld.getLockedOn());
                } else {
                    m_lockTable.remove(itemId);
                }
            }
            return null;
        }
    }

    /**
     * Example: at now = 1,000,000 ms the limit is 820,000, so a heartbeat at 850,000 is valid and
     * one at 800,000 is expired.
     */
    private boolean isValid(LockDetails ld) {
        long toleranceLimit = LockDetails.getUTCTime().getTime() - MAX_TOLERANCE_PERIOD;
        //if current time is less than 3 min from the 1970 dont even check for validity - the
        //lock must be valid!
        if (toleranceLimit < 0) {
            return true;
        }
        Date lastHeartbeat = ld.getLastHeartBeat();
        return (lastHeartbeat.getTime() >= toleranceLimit);
    }

    /**
     * A null item id is ignored; a missing or expired lock is granted fresh, the same user and
     * session just refresh it, and anyone else gets a LockException naming the holder.
     */
    @Override
    public void lockItem(String itemId, String userName, String sessionId) throws LockException {
        if (itemId == null) {
            return;
        }
        synchronized (m_sync) {
            LockDetails ld = m_lockTable.get(itemId);
            if (ld == null || !isValid(ld)) {
                // Taking over an expired entry replaces it, so the lock time and heartbeat both
                // restart at now.
                LockDetails newLd = new LockDetails(userName, sessionId);
                m_lockTable.put(itemId, newLd);
                return;
            }
            // Both user and session must match, so the same user in another session is refused.
            if (StringTools.compareStrings(userName, ld.getUserId()) == 0 && StringTools.compareStrings(sessionId, ld.getSessionId()) == 0) {
                //user already has the lock - all good
                ld.updateHeartbeat();
                return;
            } else {
                throw new LockException(ld.getUserId(), "Item is already locked by user '" + ld.getUserId() + "'");
            }
        }
    }

    /**
     * Releases only a valid lock held by the same user and session; a missing or expired lock
     * returns quietly without throwing.
     */
    @Override
    public void unLockItem(String itemId, String userName, String sessionId) throws LockException {
        if (itemId == null) {
            return;
        }
        synchronized (m_sync) {
            LockDetails ld = m_lockTable.get(itemId);
            // An expired entry stays in the table until lockItem replaces it or getLockInfo drops
            // it.
            if (ld == null || !isValid(ld)) {
                return;
            }
            if (StringTools.compareStrings(userName, ld.getUserId()) != 0 || StringTools.compareStrings(sessionId, ld.getSessionId()) != 0) {
                throw new LockException(ld.getUserId(), "Attempt to remove Lock from different User/Session");
            } else {
                m_lockTable.remove(itemId);
            }
        }
    }

    /**
     * Only refreshes an existing valid lock and never creates one, so a holder whose lock has
     * expired gets no exception here and regains the lock only through lockItem.
     */
    @Override
    public void updateLock(String itemId, String userName, String sessionId) throws LockException {
        synchronized (m_sync) {
            LockDetails ld = m_lockTable.get(itemId);
            if (ld == null || !isValid(ld)) {
                LOGGER.debug("Unexpected. There is no lock to update");
                return;
            }
            if (StringTools.compareStrings(userName, ld.getUserId()) != 0 || StringTools.compareStrings(sessionId, ld.getSessionId()) != 0) {
                throw new LockException(ld.getUserId(), "Cannot update lock for different user/session");
            } else {
                ld.updateHeartbeat();
            }
        }
    }

    /**
     * Drops every lock at once, whatever its holder.
     */
    public void dispose() {
        synchronized (m_sync) {
            m_lockTable.clear();
        }
    }

    /**
     * Removes every entry whose session matches, expired or not and whatever its user.
     */
    public void removeSessionLocks(String sessionId) {
        // Keys are gathered first and removed afterwards, so the table is not changed while its
        // key enumeration is running.
        LinkedList<String> locksToRemove = new LinkedList<String>();
        synchronized (m_sync) {
            Enumeration<String> i = m_lockTable.keys();
            while (i.hasMoreElements()) {
                String itemId = i.nextElement();
                // Never null here, because the key came from the table under the same monitor.
                LockDetails ld = m_lockTable.get(itemId);
                if (StringTools.compareStrings(sessionId, ld.getSessionId()) == 0) {
                    locksToRemove.add(itemId);
                }
            }
            if (!locksToRemove.isEmpty()) {
                for (String itemId : locksToRemove) {
                    m_lockTable.remove(itemId);
                }
            }
        }
    }
}
