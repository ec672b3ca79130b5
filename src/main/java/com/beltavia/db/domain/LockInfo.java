/*
 * Immutable record of who holds an item lock: the user, the session and the time the lock was
 * taken. The Date is kept as the same object that was passed in.
 */
package com.beltavia.db.domain;

import java.util.Date;

public final class LockInfo {

    private final String m_userName;
    private final String m_sessionId;
    private final Date m_lockedOn;

    public LockInfo(String userName, String sessionId, Date lockedOn) {
        m_userName = userName;
        m_sessionId = sessionId;
        m_lockedOn = lockedOn;
    }

    public String getUserName() {
        return m_userName;
    }

    public String getSessionId() {
        return m_sessionId;
    }

    public Date getLockedOn() {
        return m_lockedOn;
    }
}
