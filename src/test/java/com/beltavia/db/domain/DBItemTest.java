/*
 * Tests the life of DB items on the shared storage fixture: saving, reloading and deleting with
 * change events, a failing rules processor, property and field copying, string and XML forms of
 * field values, and how bus events reach a cached item. The bus is the one the change factory
 * returns, and handlers registered on it receive the change events of saves and deletes.
 */
package com.beltavia.db.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.schema.DBClassMetaInfo;
import com.beltavia.db.schema.fields.IDbField;
import com.beltavia.dm.core.PropertyBag;
import com.beltavia.dm.core.PropertyFactory;
import com.beltavia.dm.exceptions.BadStorageFormatException;
import com.beltavia.dm.locking.LockManager;
import com.beltavia.dm.model.IProperty;
import com.beltavia.host.MemoryChangeBus;
import com.beltavia.host.MemoryIdentityProvider;
import com.beltavia.service.BusSubscribable;
import com.beltavia.service.DBChangeFactory;
import com.beltavia.service.DBClassFactoryServiceHelper;
import com.beltavia.service.DbChangeData;
import com.beltavia.service.DbChangeType;
import com.beltavia.service.FieldChangeData;
import com.beltavia.testdomain.Document;
import com.beltavia.testdomain.Folder;
import com.beltavia.testdomain.StorageTestCase;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class DBItemTest extends StorageTestCase {

	private final MemoryChangeBus bus = (MemoryChangeBus) DBChangeFactory.getFactory();

	@Test
	public void saveReloadAndDelete() throws Exception {
		List<DbChangeData> changes = new ArrayList<DbChangeData>();
		BusSubscribable<DbChangeData> recorder = new BusSubscribable<DbChangeData>() {
			public Class<? extends DbChangeData> handles() {
				return DbChangeData.class;
			}

			public void handle(com.beltavia.service.BusEvent<DbChangeData> event) {
				changes.add(event.getData());
			}
		};
		// The recorder is removed in finally so later tests on the shared bus are not affected.
		bus.registerDbChangeHandler(recorder);
		try {
			Folder folder = newFolder("Invoices");
			folder.setDescription("first");
			assertTrue(folder.update("", null));
			assertNotNull(folder.getItemId());
			assertFalse(folder.isLoose());
			assertEquals("tester", folder.getCreatedBy());
			assertEquals("tester", folder.getLastChangedBy());
			assertFalse(folder.isItemDirty());
			// A first successful update assigns an id, attaches the item, records the signed-in
			// user as creator and last changer, clears the dirty flag and puts the same instance
			// in the factory cache.
			assertSame(folder, factory.getCachedItem(folder.getItemId()));

			// After a change of user, only the last changer follows the new user.
			MemoryIdentityProvider.signIn("editor", "Ueditor", "G#1");
			folder.setDescription("second");
			folder.update("", null);
			assertEquals("tester", folder.getCreatedBy());
			assertEquals("editor", folder.getLastChangedBy());

			folder.setDescription("unsaved");
			// Reloading with false keeps the unsaved local value; with true it takes the stored
			// value and clears the dirty flag.
			folder.reloadItem(false, null);
			assertEquals("unsaved", folder.getDescription());
			folder.reloadItem(true, null);
			assertEquals("second", folder.getDescription());
			assertFalse(folder.isItemDirty());

			assertTrue(folder.canDelete(null));
			folder.delete("", null);
			assertTrue(folder.isItemDeleted());
			assertEquals(0, skin.countRows("Folder"));
			// The first save is reported as an Update, not a separate create event, and the delete
			// carries this bus's session id.
			assertEquals(Arrays.asList(DbChangeType.Update, DbChangeType.Update, DbChangeType.Delete),
					changes.stream().map(DbChangeData::getType).collect(java.util.stream.Collectors.toList()));
			assertEquals(MemoryChangeBus.SESSION_ID, changes.get(2).getDbSessionId());
		} finally {
			bus.unregisterDbChangeHandler(recorder);
		}
	}

	@Test
	public void failedSaveStillFiresPropertyChanges() throws Exception {
		factory.dispose();
		// The factory is reopened with a rules processor that always throws, to make every update
		// fail.
		new DBFactory(skin, new LockManager(), null, (item, rules, securityContext, con) -> {
			throw new IllegalStateException("rules store is down");
		}, null, false, null, null, null);
		Folder folder = newFolder("Invoices");
		try {
			folder.update("", null);
			fail("the rules could not be applied");
		} catch (BadStorageFormatException e) {
			// The failure arrives as BadStorageFormatException and no row is written.
			assertEquals(0, skin.countRows("Folder"));
		}
		List<String> fired = new ArrayList<String>();
		folder.addPropertyChangeListener(e -> fired.add(e.getPropertyName()));
		folder.setDescription("after the failure");
		// After the failed save the item still fires property change events, one for description.
		assertEquals(Arrays.asList("description"), fired);
	}

	@Test
	public void propertiesAndFieldCopies() throws Exception {
		Document doc = newDocument("Invoice");
		doc.setProperty(PropertyFactory.newProperty("pages", 5));
		assertEquals(Integer.valueOf(5), doc.getPages());
		IProperty pages = doc.getProperty("pages");
		assertEquals(IProperty.TYPE_INTEGER, pages.getType());
		assertEquals(5, pages.getValue());
		// A mapped field with no value has no property, and an unknown name gives null as well.
		assertNull(doc.getProperty("price"));
		doc.setProperty(PropertyFactory.newProperty("size", 70000));
		assertEquals(70000, doc.getProperty("size").getValue());
		assertNull(doc.getProperty("noSuchProperty"));

		PropertyBag bag = new PropertyBag();
		bag.putProperty(PropertyFactory.newProperty("pages", (Integer) null));
		bag.putProperty(PropertyFactory.newProperty("price", 9.5d));
		bag.putProperty(PropertyFactory.newProperty("unmapped", "x"));
		doc.setPropertyBag(bag);
		// Setting a bag replaces mapped values: the null pages becomes 0, the unmapped entry is
		// dropped, and size keeps its earlier 70000.
		assertEquals(Integer.valueOf(0), doc.getPages());
		List<String> names = new ArrayList<String>();
		for (IProperty prop : doc.getPropertyBag().getAllProperties()) {
			names.add(prop.getName() + "=" + prop.getValue());
		}
		assertEquals(Arrays.asList("nativeContent=true", "pages=0", "price=9.5", "size=70000"), names);

		Document copy = newDocument("Copy");
		copy.copyFieldsFrom(doc);
		// Copying fields keeps the target's own item name but takes the other values, such as
		// price.
		assertEquals("Copy", copy.getItemName());
		assertEquals(doc.getProperty("price").getValue(), copy.getProperty("price").getValue());
		try {
			copy.copyFieldsFrom(newFolder("Folder"));
			fail("copy from another DB class");
		} catch (Exception e) {
			// Copying between different DB classes throws with both class names in the message.
			assertEquals("Attempt to copy field from db class Folder to Document", e.getMessage());
		}
	}

	@Test
	public void stringValuesOfEveryFieldType() throws Exception {
		Document doc = newDocument("Invoice");
		DBClassMetaInfo meta = DBClassFactoryServiceHelper.getMetaInfo("Document");
		Object[][] values = { { "itemName", "Invoice" }, { "createdOn", new Date(1234567L) }, { "nativeContent", true },
				{ "pages", 7 }, { "size", 70000000000L }, { "price", 1.25d } };
		for (Object[] value : values) {
			IDbField field = meta.getField((String) value[0]);
			String text = DBItem.getStringValue((I_DBFacade) doc, field.getName(), value[1]);
			// Every field type must survive a round trip through its string form.
			assertEquals(value[1], DBItem.parseStringValue(field, text));
		}
		assertEquals("1", DBItem.getStringValue((I_DBFacade) doc, "nativeContent", true));
		// Booleans are written as 1, dates as UTC ISO-8601 with milliseconds, and a null value as
		// null.
		assertEquals("1970-01-01T00:20:34.567Z", DBItem.getStringValue((I_DBFacade) doc, "createdOn", new Date(1234567L)));
		assertNull(DBItem.getStringValue((I_DBFacade) doc, "pages", null));
	}

	@Test
	public void dumpsFieldsAsXml() throws Exception {
		Document doc = newDocument("A \"quoted\" name");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(doc.dumpFieldsAsXml(out));
		String xml = out.toString(StandardCharsets.UTF_8);
		// An unsaved item dumps an empty id and user fields and an epoch creation date; quotes in
		// values are escaped.
		assertTrue(xml, xml.contains("<dbclass name=\"Document\" version=\"1\"><row itemId=\"\" createdBy=\"\" "
				+ "createdOn=\"1970-01-01T00:00:00.000Z\" itemName=\"A &quot;quoted&quot; name\" lastChangedBy=\"\""));
		// The row ends with the boolean as 1 and the unset pages as 0.
		assertTrue(xml, xml.endsWith("nativeContent=\"1\" pages=\"0\"></row></dbclass>"));
	}

	@Test
	public void remoteChangesReachTheCachedItem() throws Exception {
		Folder folder = savedFolder("Invoices");
		folder.setDescription("local");
		// The stored description is set to differ from the local one, so the checks below show
		// whether an event reloaded the item.
		folder.updateSingleFieldWithoutEvents("description", "stored", null);
		folder.setDescription("local");
		factory.initDbChangeHandlers();

		// An update event from this session is ignored; one from another session reloads the
		// stored value.
		bus.raiseEvent(new DbChangeData(DbChangeType.Update, "Folder", folder.getItemId(), MemoryChangeBus.SESSION_ID));
		assertEquals("local", folder.getDescription());
		bus.raiseEvent(new DbChangeData(DbChangeType.Update, "Folder", folder.getItemId(), "other"));
		assertEquals("stored", folder.getDescription());

		// Field change events follow the same rule: only another session's value is applied.
		bus.raiseEvent(new FieldChangeData("Folder", folder.getItemId(), "description", MemoryChangeBus.SESSION_ID, "mine"));
		assertEquals("stored", folder.getDescription());
		bus.raiseEvent(new FieldChangeData("Folder", folder.getItemId(), "description", "other", "theirs"));
		assertEquals("theirs", folder.getDescription());

		// After the factory is disposed, events no longer reach the item.
		factory.dispose();
		bus.raiseEvent(new FieldChangeData("Folder", folder.getItemId(), "description", "other", "after dispose"));
		assertEquals("theirs", folder.getDescription());
	}
}
