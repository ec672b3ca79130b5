/*
 * Declares a per-item lock keyed by item id, with the holder named by user and session; locking,
 * unlocking and refreshing signal refusal by throwing LockException.
 */
package com.beltavia.db.domain;

import com.beltavia.db.exceptions.LockException;

public interface ILockManager {

    public long getLockUpdateInterval();

    // Returns null when the item is not locked
    public LockInfo getLockInfo(String itemId);

    public void lockItem(String itemId, String userName, String sessionId) throws LockException;

    public void unLockItem(String itemId, String userName, String sessionId) throws LockException;

    public void updateLock(String itemId, String userName, String sessionId) throws LockException;
}
