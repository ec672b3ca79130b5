package com.beltavia.dm.locking;

import java.util.Date;

/**
 * The Class LockDetails is a final class that holds details about the user who
 * has locked an Item. The details include the User Id, the time of locking and
 * the time of last refresh.
 */
final public class LockDetails {

    //
    //###########################
    // VARIABLES
    //###########################
    //
    private final String m_userId;
    private final String m_sessionId;
    private final Date m_lockedOn;
    /**
     * This is the only mutable field. The lock manager changes it under its own monitor, so reads
     * outside that monitor may see a stale value.
     */
    private Date m_lastHeartBeat;

    //
    //###########################
    // CONSTRUCTORS
    //###########################
    //
    public LockDetails(String userId, String sessionId) {
        // The lock time and the first heartbeat share one Date, so a new lock starts with the full
        // tolerance period before it can expire.
        m_userId = userId;
        m_sessionId = sessionId;
        m_lockedOn = getUTCTime();
        m_lastHeartBeat = m_lockedOn;
    }

    //
    //#############################
    // PUBLIC INSTANCE METHODS
    //#############################
    //
    /**
     * Updates the time of last refresh of lock with the current time (UTC).
     */
    void updateHeartbeat() {
        m_lastHeartBeat = getUTCTime();
    }

    //
    //############################
    // ACCESSORS
    //############################
    //
    public final String getUserId() {
        return m_userId;
    }

    public final String getSessionId() {
        return m_sessionId;
    }

    public final Date getLockedOn() {
        return m_lockedOn;
    }

    /**
     * Returns the stored Date itself; LockManager compares its time against the tolerance limit to
     * decide expiry.
     */
    public final Date getLastHeartBeat() {
        return m_lastHeartBeat;
    }

    //
    //###########################
    // STATIC METHODS
    //###########################
    //
    /**
     * Gets the utc time List of locking operates with UTC time so that the
     * locking expiry cannot be tampered with by varying the local time. This
     * method returns date object with current time in it.
     *
     * @return current UTC time
     */
    public static Date getUTCTime() {
        //TODO: calculate UTC time
        return new Date(System.currentTimeMillis());
    }

    //
    //#############################
    // METHODS OVERRIDING 'Object'
    //#############################
    //

    @Override
    public String toString() {
        return "Locked by: " + m_userId + ", session=" + m_sessionId + ", on " + m_lockedOn + ", updated " + m_lastHeartBeat;
    }

}
