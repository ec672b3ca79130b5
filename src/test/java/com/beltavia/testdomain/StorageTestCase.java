/*
 * Base for tests that need a storage: each test gets a fresh MemorySkin and DBFactory. The helpers
 * create items as wrapper instances, which MemorySkin requires because it casts stored items to
 * I_DBFacade.
 */
package com.beltavia.testdomain;

import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.dm.locking.LockManager;
import com.beltavia.host.MemoryIdentityProvider;
import com.beltavia.host.MemorySkin;

import org.junit.After;
import org.junit.Before;

/**
 * Opens a storage on a new memory skin for each test, signed in as 'tester' of the domain group
 */
public abstract class StorageTestCase {
	protected MemorySkin skin;
	protected DBFactory factory;

	@Before
	public void openStorage() throws Exception {
		// The identity is held in a static field, so it is reset here in case an earlier test
		// signed in someone else.
		MemoryIdentityProvider.signIn("tester", "Utester", "G#1");
		skin = new MemorySkin();
		factory = new DBFactory(skin, new LockManager(), null, null, null, false, null, null, null);
	}

	@After
	public void closeStorage() {
		// Disposes whatever instance DBFactory.getInstance() returns, not the field, and does
		// nothing when there is none.
		if (DBFactory.getInstance() != null) {
			DBFactory.getInstance().dispose();
		}
	}

	protected static Folder newFolder(String name) throws Exception {
		Folder folder = new Folder_DBWrapper();
		folder.setItemName(name);
		return folder;
	}

	protected static Document newDocument(String name) throws Exception {
		Document doc = new Document_DBWrapper();
		doc.setItemName(name);
		return doc;
	}

	protected static Folder savedFolder(String name) throws Exception {
		Folder folder = newFolder(name);
		folder.update("", null);
		return folder;
	}
}
