package com.beltavia.db.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.dm.exceptions.ErrorReason;
import com.beltavia.dm.exceptions.IllegalOperationException;
import com.beltavia.testdomain.Document;
import com.beltavia.testdomain.Folder;
import com.beltavia.testdomain.StorageTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DBItemLinksTest extends StorageTestCase {

	/**
	 * Adds every scanned item to the context list.
	 */
	private static final ScanListener<DBItem, List<DBItem>> COLLECT = new ScanListener<DBItem, List<DBItem>>() {
		@Override
		public boolean nextItem(DBItem item, List<DBItem> context) {
			context.add(item);
			return true;
		}

		@Override
		public void end(List<DBItem> context) {
		}
	};


	private interface Call {
		void run() throws Exception;
	}

	/**
	 * Passes only if the call throws IllegalOperationException with the given reason. Any other
	 * exception, including the failure from fail, propagates.
	 */
	private static void assertRefused(ErrorReason reason, Call call) throws Exception {
		try {
			call.run();
			fail("refused with " + reason);
		} catch (IllegalOperationException e) {
			assertEquals(reason, e.getReason());
		}
	}

	@Test
	public void addFindAndRemoveLinks() throws Exception {
		Folder folder = savedFolder("Invoices");
		Document doc = newDocument("Invoice 1");
		// Linking under a saved folder makes the new document no longer loose.
		folder.addLink(Folder.DOCUMENTS, doc, "", null);
		assertFalse(doc.isLoose());

		List<DBItem> children = new ArrayList<DBItem>();
		folder.scanChildren(Folder.DOCUMENTS, "Folder", "Document", "", null, children, COLLECT);
		assertEquals(Arrays.asList(doc), children);
		List<DBItem> parents = new ArrayList<DBItem>();
		doc.scanParents(Folder.DOCUMENTS, "Folder", "Document", "", null, parents, COLLECT);
		assertEquals(Arrays.asList(folder), parents);
		assertSame(folder, doc.folder());
		assertSame(doc, folder.documentByName("Invoice 1"));
		assertNull(folder.documentByName("Invoice 2"));
		assertTrue(folder.hasDocument(doc));
		assertNull(folder.singleChild(Folder.ATTACHMENTS));
		// singleChild on a link that can hold many children throws an Error naming the link, even
		// though only one child is linked.
		try {
			folder.singleChild(Folder.DOCUMENTS);
			fail("single child over a link to many children");
		} catch (Error e) {
			assertTrue(e.getMessage().contains(Folder.DOCUMENTS));
		}

		folder.removeLink(Folder.DOCUMENTS, doc, false, "", null);
		assertFalse(folder.hasDocument(doc));
		assertNull(doc.folder());
		// The folder records add and remove events in order.
		assertEquals(Arrays.asList("added FolderDocument Invoice 1", "removed FolderDocument Invoice 1"), folder.m_events);
	}

	@Test
	public void linkRules() throws Exception {
		Folder folder = savedFolder("Invoices");
		Document doc = newDocument("Cover");
		// Refused: adding under a loose parent and linking an item to itself. An unknown link id
		// fails with a plain exception.
		assertRefused(ErrorReason.ITEM_LOOSE_ADD_LINK, () -> newFolder("Loose").addLink(Folder.DOCUMENTS, doc, "", null));
		assertRefused(ErrorReason.ITEM_REFLEXIVE_LINK, () -> folder.addLink(Folder.DOCUMENTS, folder, "", null));
		try {
			folder.addLink("NoSuchLink", doc, "", null);
			fail("unknown link");
		} catch (Exception e) {
			assertEquals("Link with Id NoSuchLink not found in the database schema", e.getMessage());
		}

		folder.addLink(Folder.ATTACHMENTS, doc, "", null);
		assertSame(doc, folder.singleChild(Folder.ATTACHMENTS));
		// Without the flag set to true, removing the parent from this child is refused, and
		// leaveFolder is refused too. The flag set to true removes it.
		assertRefused(ErrorReason.ITEM_REMOVE_PARENT_FROM_CHILD, () -> folder.removeLink(Folder.ATTACHMENTS, doc, false, "", null));
		assertRefused(ErrorReason.ITEM_REMOVE_PARENT_FROM_CHILD, () -> doc.leaveFolder(folder));
		folder.removeLink(Folder.ATTACHMENTS, doc, true, "", null);
		assertNull(folder.singleChild(Folder.ATTACHMENTS));
	}

	@Test
	public void deleteWithChildren() throws Exception {
		Folder folder = savedFolder("Invoices");
		Document doc = newDocument("Invoice");
		Document attachment = newDocument("Cover");
		folder.addLink(Folder.DOCUMENTS, doc, "", null);
		folder.addLink(Folder.ATTACHMENTS, attachment, "", null);

		// A folder with linked children cannot be deleted, and the refusal leaves both document
		// rows.
		assertFalse(folder.canDelete(null));
		assertRefused(ErrorReason.CANNOT_DELETE, () -> folder.delete("", null));
		assertEquals(2, skin.countRows("Document"));

		// Deleting the document removes its link with a "deleting" event. The folder can then be
		// deleted, and that also deletes the attachment.
		doc.delete("", null);
		assertTrue(folder.m_events.contains("removed FolderDocument Invoice deleting"));
		assertTrue(folder.canDelete(null));
		folder.delete("", null);
		assertEquals(0, skin.countRows("Document"));
		assertTrue(attachment.isItemDeleted());
	}

	@Test
	public void notificationsAndLinkedFieldsAfterCommit() throws Exception {
		Folder folder = savedFolder("Invoices");
		Document doc = newDocument("Invoice");
		DBConnection<?> con = skin.newDbConnection(getClass());
		// Inside a transaction, link events are held back until commit.
		con.startTransaction();
		folder.addLink(Folder.DOCUMENTS, doc, "", con);
		assertTrue(folder.m_events.isEmpty());
		con.commitTransaction();
		con.close();
		assertEquals(Arrays.asList("added FolderDocument Invoice"), folder.m_events);

		folder.setItemName("Paid invoices");
		folder.update("", null);
		// The folder name reaches the document through background tasks, so the test waits for
		// them. A forced reload keeps the new name.
		assertEquals(0, factory.waitForBackgroundTasks(5000));
		assertEquals("Paid invoices", doc.getFolderName());
		doc.setItemName("Unsaved");
		doc.reloadItem(true, null);
		assertEquals("Paid invoices", doc.getFolderName());
	}
}
