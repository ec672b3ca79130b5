/*
 * Exercises item locking on a saved folder: session locks held through the lock manager, and
 * permanent locks stored with the item. Each refused call is checked against the holder's name
 * carried in the LockException. The second test reloads the folder to show which lock state is
 * read back from storage.
 */
package com.beltavia.db.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.db.exceptions.LockException;
import com.beltavia.dm.exceptions.PermanentLockException;
import com.beltavia.dm.locking.LockManager;
import com.beltavia.testdomain.Folder;
import com.beltavia.testdomain.StorageTestCase;

import org.junit.Test;

public class LockTest extends StorageTestCase {

	/**
	 * Lets a lambda that throws checked exceptions be passed to assertLockedBy.
	 */
	private interface Call {
		void run() throws Exception;
	}

	/**
	 * If the call returns normally, fail throws an AssertionError, which is not a LockException,
	 * so it escapes the catch and fails the test.
	 */
	private static void assertLockedBy(String lockedBy, Call call) throws Exception {
		try {
			call.run();
			fail("refused, locked by " + lockedBy);
		} catch (LockException e) {
			assertEquals(lockedBy, e.getLockedBy());
		}
	}

	@Test
	public void sessionLocks() throws Exception {
		Folder folder = savedFolder("Invoices");
		assertFalse(folder.isLocked());
		folder.lock("anna", "s1");
		assertTrue(folder.isLocked());
		assertEquals("anna", folder.getLockedBy());
		assertLockedBy("anna", () -> folder.lock("bert", "s2"));
		// The same user in another session is refused too, so a session lock belongs to the user
		// and session pair.
		assertLockedBy("anna", () -> folder.lock("anna", "s2"));
		assertLockedBy("anna", () -> folder.updateLock("bert", "s2"));
		assertLockedBy("anna", () -> folder.unlock("bert", "s1"));
		folder.updateLock("anna", "s1");
		folder.unlock("anna", "s1");
		assertFalse(folder.isLocked());

		folder.lock("anna", "s1");
		((LockManager) factory.getLockManager()).removeSessionLocks("s1");
		assertNull(folder.getLockedBy());
	}

	@Test
	public void permanentLocks() throws Exception {
		Folder folder = savedFolder("Invoices");
		folder.placePermanentLock("anna", "s1");
		assertTrue(folder.hasPermanentLock());
		assertEquals("anna", folder.getLockedBy());
		// A permanent lock is kept on the item and is not registered with the lock manager.
		assertNull(factory.getLockManager().getLockInfo(folder.getItemId()));
		assertLockedBy("anna", () -> folder.lock("anna", "s1"));
		assertLockedBy("anna", () -> folder.placePermanentLock("bert", "s2"));
		try {
			folder.removePermanentLock("bert", null);
			fail("only the locker removes the lock");
		} catch (PermanentLockException e) {
			assertTrue(folder.hasPermanentLock());
		}

		// The rename is never saved, and reloading with true rereads the stored item, so anna
		// still holding the lock shows the permanent lock was persisted.
		folder.setItemName("Reloaded");
		folder.reloadItem(true, null);
		assertEquals("anna", folder.getLockedBy());
		folder.removePermanentLock("anna", null);
		assertFalse(folder.isLocked());
		folder.reloadItem(true, null);
		assertFalse(folder.hasPermanentLock());
	}
}
