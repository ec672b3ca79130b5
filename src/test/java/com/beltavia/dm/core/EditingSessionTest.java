/*
 * Exercises document editing sessions end to end. Opening a document read-write starts a processor
 * thread that takes and releases the item lock, and a read-only open takes no lock. A prepared
 * session writes content and properties back through the item. A LockManager subclass records each
 * successful lock and unlock, so the tests can check which user and session took them.
 */
package com.beltavia.dm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.domain.DBAcl;
import com.beltavia.db.exceptions.LockException;
import com.beltavia.dm.exceptions.AccessViolationException;
import com.beltavia.dm.locking.LockManager;
import com.beltavia.dm.model.OpenType;
import com.beltavia.host.MemoryIdentityProvider;
import com.beltavia.service.IdentityProviderFactory;
import com.beltavia.system.tools.IOTools;
import com.beltavia.testdomain.Document;
import com.beltavia.testdomain.StorageTestCase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class EditingSessionTest extends StorageTestCase {

	/**
	 * Session threads write to this list as well as the test thread, hence a thread-safe list.
	 */
	private final List<String> locks = new CopyOnWriteArrayList<String>();

	/**
	 * Replaces the test factory with one using the recording lock manager, then stores a document
	 * whose content is "draft".
	 */
	private Document openStorageWithDocument() throws Exception {
		factory.dispose();
		new DBFactory(skin, new LockManager() {
			@Override
			public void lockItem(String itemId, String userName, String sessionId) throws LockException {
				// The super call runs first, so a refused lock throws before anything is recorded.
				super.lockItem(itemId, userName, sessionId);
				locks.add("lock " + userName + " " + sessionId);
			}

			@Override
			public void unLockItem(String itemId, String userName, String sessionId) throws LockException {
				super.unLockItem(itemId, userName, sessionId);
				locks.add("unlock " + userName + " " + sessionId);
			}
		}, null, null, null, false, null, null, null);
		Document doc = newDocument("Invoice");
		File file = File.createTempFile("content", ".txt");
		Files.writeString(file.toPath(), "draft");
		doc.setItemData(new FileDocumentData(file, null), "", null);
		doc.update("", null);
		// The temporary file is deleted after the update, so reading "draft" later shows the
		// content was copied into storage.
		Files.delete(file.toPath());
		return doc;
	}

	@Test
	public void sessionsOpenAndClose() throws Exception {
		Document doc = openStorageWithDocument();
		// For READWRITE the returned thread locks the document as tester in session s1 and unlocks
		// it when done; join waits up to ten seconds.
		DocumentProcessorThread thread = (DocumentProcessorThread) doc.open("s1", "", null, OpenType.READWRITE);
		thread.join(10000);
		assertFalse(thread.isAlive());
		assertNull(thread.getThrownException());
		assertEquals(Arrays.asList("lock tester s1", "unlock tester s1"), locks);
		assertFalse(doc.isLocked());
		// NO_ACCESS opens nothing and returns null.
		assertNull(doc.open("s1", "", null, OpenType.NO_ACCESS));

		DBAcl acl = new DBAcl();
		// The reader is granted read (2) only.
		acl.setEntry(Principal.valueOf("Ureader"), 2L, 0L);
		doc.saveItemAclToStorage(acl, "", null);
		MemoryIdentityProvider.signIn("reader", "Ureader");
		thread = (DocumentProcessorThread) doc.open("s2", "", null, OpenType.READONLY);
		thread.join(10000);
		assertNull(thread.getThrownException());
		// The read-only session took and released no lock, so the record still holds only the two
		// s1 entries.
		assertEquals(2, locks.size());
		try {
			doc.open("s2", "", null, OpenType.READWRITE);
			fail("write is not granted");
		} catch (AccessViolationException e) {
			// READWRITE needs read and write together, 2 plus 4, and write is not granted.
			assertEquals(6L, e.getViolatedPermission());
		}
	}

	@Test
	public void theSessionSavesThroughTheItem() throws Exception {
		Document doc = openStorageWithDocument();
		// The session is prepared directly rather than through open, so the test can call its
		// methods itself.
		DocumentProcessorThread session = DocumentProcessorPool.getInstance().newThread();
		assertTrue(session.prepare(doc, OpenType.READWRITE, IdentityProviderFactory.getIdentity(), "s1", ""));
		assertEquals("Invoice", session.getDocumentName());
		assertEquals("draft", new String(IOTools.copyStreamToByteArray(session.getDocumentStream()), StandardCharsets.UTF_8));

		// The save below runs while tester holds the lock in s1, the same user and session the
		// writer was prepared with.
		doc.lock("tester", "s1");
		PropertyBag props = new PropertyBag();
		props.putProperty(PropertyFactory.newProperty("pages", 4));
		File file = File.createTempFile("content", ".txt");
		Files.writeString(file.toPath(), "final text");
		assertTrue(session.saveDocument(new FileDocumentData(file, props)));
		Files.delete(file.toPath());
		// Dropping the cached content and reloading makes the checks read what was stored.
		doc.uncacheContent();
		doc.reloadItem(true, null);
		assertEquals(Integer.valueOf(4), doc.getPages());
		assertEquals("final text", new String(IOTools.copyStreamToByteArray(session.getDocumentStream()), StandardCharsets.UTF_8));

		props.putProperty(PropertyFactory.newProperty("pages", 5));
		// Saves only the property bag; the page count read back after the reload is 5.
		assertTrue(session.saveDocumentProperties(props));
		doc.reloadItem(true, null);
		assertEquals(Integer.valueOf(5), doc.getPages());
		assertTrue(Arrays.asList(session.getDocumentProperties().getAllProperties()).toString().contains("pages=5"));

		DocumentProcessorThread reader = DocumentProcessorPool.getInstance().newThread();
		reader.prepare(doc, OpenType.READONLY, IdentityProviderFactory.getIdentity(), "s2", "");
		try {
			// A read-only session refuses to renew the lock and throws an IOException.
			reader.updateLock();
			fail("read only session");
		} catch (IOException e) {
			assertEquals("Document was opened in the 'read only' mode.", e.getMessage());
		}
		try {
			// Null document data is refused with an IOException.
			session.saveDocument(null);
			fail("no data");
		} catch (IOException e) {
			assertEquals("Attempt to save document with null document data not allowed", e.getMessage());
		}
	}
}
