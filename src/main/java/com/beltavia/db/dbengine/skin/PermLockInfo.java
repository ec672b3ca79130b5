/*
 * Holds a lock holder and lock time in final fields; a locker without a value makes the whole
 * object empty.
 */
package com.beltavia.db.dbengine.skin;

import com.beltavia.system.tools.StringTools;

import java.util.Date;

public class PermLockInfo {
    private final String m_locker;
    private final Date m_lockTime;

    public PermLockInfo(final String locker, final Date lockTime) {
	// A rejected locker also discards lockTime, so isEmpty is enough to check.
	if (StringTools.hasValue(locker)) {
	    m_locker = locker;
	    m_lockTime = lockTime;
	} else {
	    m_locker = null;
	    m_lockTime = null;
	}
    }

    public final String getLocker() {
	return m_locker;
    }

    public final Date getLockTime() {
	return m_lockTime;
    }

    public boolean isEmpty() {
	return null == m_locker;
    }
}
