/*
 * Tests the content of Document items on the shared storage fixture: saving, reading and sizing
 * content, versioning through a version content manager, read permission checks, routing content
 * to an external file storage, and the temporary storage that streams pass through. The
 * savedDocument helper sets content from a temporary file, checks its size and saves the item.
 */
package com.beltavia.db.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.dm.core.DummyFileStorage;
import com.beltavia.dm.core.DummyVersionContentManager;
import com.beltavia.dm.core.FileDocumentData;
import com.beltavia.dm.exceptions.AccessViolationException;
import com.beltavia.dm.locking.LockManager;
import com.beltavia.host.MemoryIdentityProvider;
import com.beltavia.system.tools.IOTools;
import com.beltavia.testdomain.Document;
import com.beltavia.testdomain.StorageTestCase;
import com.beltavia.utils.TemporaryStorage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ContentTest extends StorageTestCase {

	/**
	 * Calls received by the version content manager in contentIsStoredAndVersioned, in order.
	 */
	private final List<String> versions = new ArrayList<String>();

	private Document savedDocument(String name, String content) throws Exception {
		Document doc = newDocument(name);
		File file = File.createTempFile("content", ".txt");
		Files.writeString(file.toPath(), content);
		doc.setItemData(new FileDocumentData(file, null), "", null);
		// The file is deleted before the size check and the save, so both must work from what
		// setItemData already took.
		Files.delete(file.toPath());
		assertEquals(content.length(), doc.getContentSize("", null));
		doc.update("", null);
		return doc;
	}

	private static String read(Document doc) throws Exception {
		return new String(IOTools.copyStreamToByteArray(doc.getInputStream("", null)), StandardCharsets.UTF_8);
	}

	@Test
	public void contentIsStoredAndVersioned() throws Exception {
		// The fixture's factory is replaced by one with a recording version content manager; the
		// later assertion expects exactly one saved version.
		factory.dispose();
		new DBFactory(skin, new LockManager(), null, null, new DummyVersionContentManager() {
			@Override
			public void saveVersion(DBItemWithContent item, TemporaryStorage.TemporaryStream stream, String userId) {
				versions.add("save " + item.getItemName() + " " + stream.getSize() + " by " + userId);
			}

			@Override
			public void deleteItem(String itemId) {
				versions.add("delete " + itemId);
			}
		}, false, null, null, null);
		Document doc = savedDocument("Invoice", "120.00 EUR");
		// Dropping the cached content makes the following calls fetch it from storage: 10 bytes
		// for the 10-character text.
		doc.uncacheContent();
		assertEquals(10, doc.getContentSize("", null));
		assertEquals("120.00 EUR", read(doc));
		assertEquals(10, doc.getInputStreamSize("", null));

		// A user without rights is signed in; reading must fail and name permission 2 as violated.
		MemoryIdentityProvider.signIn("stranger", "Ustranger");
		doc.uncacheContent();
		try {
			doc.getInputStream("", null);
			fail("no read permission");
		} catch (AccessViolationException e) {
			assertEquals(2L, e.getViolatedPermission());
		}
		// The tester is signed in again so the delete passes; deleting reaches the version manager
		// and leaves no content in the skin.
		MemoryIdentityProvider.signIn("tester", "G#1");
		String itemId = doc.getItemId();
		doc.delete("", null);
		assertEquals(Arrays.asList("save Invoice 10 by tester", "delete " + itemId), versions);
		assertEquals(0, skin.getItemContentSize(doc, null));
	}

	@Test
	public void contentInAFileStorage() throws Exception {
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		List<String> calls = new ArrayList<String>();
		// A file storage that keeps content in a map by item id and records the mark calls.
		skin.setFileStorage(new DummyFileStorage() {
			@Override
			public void markDeleted(String dbClassName, String itemId) {
				calls.add("markDeleted " + dbClassName);
			}

			@Override
			public void saveItem(String dbClassName, String itemId, TemporaryStorage.TemporaryStream stream) throws IOException {
				files.put(itemId, IOTools.copyStreamToByteArray(stream.getInputStream()));
			}

			@Override
			public void removeDeleted(String dbClassName, String itemId) {
				calls.add("removeDeleted " + dbClassName);
			}

			@Override
			public int getItemSize(String dbClassName, String itemId) {
				return files.get(itemId).length;
			}

			@Override
			public InputStream getItemContent(String dbClassName, String itemId) {
				return new ByteArrayInputStream(files.get(itemId));
			}
		});
		Document doc = savedDocument("Invoice", "in a file");
		// The save triggers markDeleted and then removeDeleted for the class, and the skin itself
		// keeps 0 bytes of content.
		assertEquals(Arrays.asList("markDeleted Document", "removeDeleted Document"), calls);
		assertEquals(0, skin.getItemContentSize(doc, null));
		doc.uncacheContent();
		assertEquals(9, doc.getContentSize("", null));
		assertEquals("in a file", read(doc));

		// A file storage without overrides must make the save fail with an IOException.
		skin.setFileStorage(new DummyFileStorage());
		try {
			savedDocument("Lost", "nowhere");
			fail("the file storage is not initialized");
		} catch (IOException e) {
			assertEquals("File storage is not properly initialized", e.getMessage());
		}
	}

	@Test
	public void temporaryStorage() throws Exception {
		TemporaryStorage storage = TemporaryStorage.getInstance();
		TemporaryStorage.TemporaryStream stream = storage.store(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), 3);
		assertEquals(3, stream.getSize());
		assertArrayEquals(new byte[] { 1, 2, 3 }, IOTools.copyStreamToByteArray(stream.getInputStream()));
		// Deleting a stream succeeds and leaves it without input; storing null with size 0 gives
		// an empty stream.
		assertTrue(storage.delete(stream));
		assertNull(stream.getInputStream());
		assertEquals(0, storage.store(null, 0).getSize());
	}
}
