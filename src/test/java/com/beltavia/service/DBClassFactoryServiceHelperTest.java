/*
 * Checks the class metadata the helper serves for the library's item classes, the link metadata
 * flattened over registered classes, and the value conversion applied to mapped fields. Unknown
 * class and link names return null.
 */
package com.beltavia.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.db.domain.DBItemWithContent_DBWrapper;
import com.beltavia.db.exceptions.WrongValueException;
import com.beltavia.db.schema.DBClassMetaInfo;
import com.beltavia.db.schema.FromTo;
import com.beltavia.db.schema.LinkCardinality;
import com.beltavia.db.schema.LinkMetaInfo;
import com.beltavia.db.schema.fields.BooleanMappedField;
import com.beltavia.db.schema.fields.DateTimeMappedField;
import com.beltavia.db.schema.fields.IDbField;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class DBClassFactoryServiceHelperTest {

	/**
	 * Field names in the order getAllFields returns them.
	 */
	private static String[] names(IDbField[] fields) {
		return Arrays.stream(fields).map(IDbField::getName).toArray(String[]::new);
	}

	@Test
	public void metaInfoOfTheLibraryClasses() throws Exception {
		DBClassFactoryServiceHelper.validateDbSchema();
		DBClassMetaInfo item = DBClassFactoryServiceHelper.getMetaInfo("DBItem");
		// DBItem is the root of the hierarchy.
		assertNull(item.getSuperClassName());
		assertTrue(item.isAbstract());
		assertFalse(item.isSecurable());
		assertEquals("itemId", item.getPrimaryKeyFieldName());
		assertTrue(item.getSubClassNames().containsAll(Arrays.asList("SecureDBItem", "DBItemWithContent")));

		DBClassMetaInfo secureContent = DBClassFactoryServiceHelper.getMetaInfo("SecureDBItemWithContent");
		assertEquals("DBItemWithContent", secureContent.getSuperClassName());
		assertEquals("DBItem", DBClassFactoryServiceHelper.getMetaInfo("DBItemWithContent").getSuperClassName());
		assertTrue(secureContent.isAbstract());
		assertTrue(secureContent.isSecurable());
		// The only security context is the empty string.
		assertArrayEquals(new String[] { "" }, secureContent.getSecurityContexts());
		// The expected array checks order as well as names: the key and general item fields come
		// first, then the content and password hash fields.
		assertArrayEquals(new String[] { "itemId", "itemName", "createdBy", "createdOn", "lastChangedBy", "lastChangedOn",
				"lockedBy", "lockedOn", "nativeContent", "pwdHash" }, names(secureContent.getAllFields()));
		assertEquals("itemId", secureContent.getPrimaryKeyFieldName());
		// The class registered for this name is its _DBWrapper type.
		assertEquals(DBItemWithContent_DBWrapper.class, DBClassFactoryServiceHelper.getDBClass("DBItemWithContent"));
		assertNull(DBClassFactoryServiceHelper.getMetaInfo("NoSuchClass"));
	}

	@Test
	public void linkMetaInfoIsFlattenedOverTheRegisteredClasses() {
		LinkMetaInfo link = DBClassFactoryServiceHelper.getKnownLinkMetaInfo("FolderAttachment");
		assertEquals(LinkCardinality.ZeroOrOne, link.getFromCardinality());
		assertEquals(LinkCardinality.ExactlyOne, link.getToCardinality());
		// Flattening yields exactly one concrete pair, Folder to Document.
		assertEquals(1, link.getFlattenedLinks().size());
		assertTrue(link.getFlattenedLinks().contains(new FromTo("Folder", "Document")));
		assertNull(DBClassFactoryServiceHelper.getKnownLinkMetaInfo("NoSuchLink"));
	}

	@Test
	public void adaptFieldValueConvertsOrRefuses() throws Exception {
		BooleanMappedField flag = new BooleanMappedField("flag", null, false);
		// Numbers and strings become booleans: 1 gives TRUE and "0" gives FALSE.
		assertEquals(Boolean.TRUE, DBClassFactoryServiceHelper.adaptFieldValue(flag, 1));
		assertEquals(Boolean.FALSE, DBClassFactoryServiceHelper.adaptFieldValue(flag, "0"));
		DateTimeMappedField date = new DateTimeMappedField("date", null, false);
		// A long is taken as milliseconds, so 5L gives new Date(5), and null passes through.
		assertEquals(new Date(5L), DBClassFactoryServiceHelper.adaptFieldValue(date, 5L));
		assertNull(DBClassFactoryServiceHelper.adaptFieldValue(date, null));
		try {
			// A double is refused, and the exception's key names the field.
			DBClassFactoryServiceHelper.adaptFieldValue(date, 1.5d);
			fail("a double is no date");
		} catch (WrongValueException e) {
			assertEquals("date", e.getKey());
		}
	}
}
