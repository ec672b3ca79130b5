/*
 * Tests the legacy import's lookups and value records: item type and link id mapping from numeric
 * codes, ordering of item type pairs, typed reading of status records, and boxing of property
 * record values by type code.
 */
package com.beltavia.db.dbengine.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.db.dbengine.legacy.links.ItemTypesPair;
import com.beltavia.db.dbengine.legacy.links.LegacyLinkMapper;
import com.beltavia.db.exceptions.WrongValueException;

import java.util.Date;

import org.junit.Test;

public class LegacyImportTest {

	@Test
	public void typeAndLinkMappings() {
		assertEquals(LegacyItemTypeMapper.ROOT_ITEM, LegacyItemTypeMapper.mapItemType(0));
		assertEquals("Clerk", LegacyItemTypeMapper.mapItemType(22));
		assertEquals(LegacyItemTypeMapper.INTERLINK_ITEM, LegacyItemTypeMapper.mapItemType(104));
		// Codes without a mapping yield null rather than an exception.
		assertNull(LegacyItemTypeMapper.mapItemType(1));

		assertEquals("NPAttachments", LegacyLinkMapper.getLinkId(4, 5));
		assertEquals(LegacyLinkMapper.BERATER_MANDANT_LINK, LegacyLinkMapper.getLinkId(104, 6));
		// Some type pairs map to the ignore marker, and the reversed pair 5 to 4 has no link.
		assertEquals(LegacyLinkMapper.LINK_IGNORE, LegacyLinkMapper.getLinkId(0, 2));
		assertNull(LegacyLinkMapper.getLinkId(5, 4));
		// Pairs compare by the first type, then the second: (4,9) precedes (6,1) but follows
		// (4,5).
		assertTrue(new ItemTypesPair(4, 9).compareTo(new ItemTypesPair(6, 1)) < 0);
		assertTrue(new ItemTypesPair(4, 9).compareTo(new ItemTypesPair(4, 5)) > 0);
	}

	@Test
	public void statusValues() throws Exception {
		StatusRecord count = new StatusRecord("i1", "count", StatusRecord.TYPE_INTEGER, "12", "anna", new Date(), new Date());
		// An integer status reads as int, as double 12.0 and as a boxed 12; reading it as boolean
		// throws with the status name as key.
		assertEquals(12, count.getIntValue());
		assertEquals(12.0d, count.getDoubleValue(), 0d);
		assertEquals(12, count.getObjectValue());
		try {
			count.getBooleanValue();
			fail("an integer is no boolean");
		} catch (WrongValueException e) {
			assertEquals("count", e.getKey());
		}
		StatusRecord date = new StatusRecord("i1", "due", StatusRecord.TYPE_DATE, "2026-01-02 03:04:05.000+0000", null, null, null);
		assertEquals(new Date(1767323045000L), date.getDateValue());
		StatusRecord broken = new StatusRecord("i1", "due", StatusRecord.TYPE_DATE, "tomorrow", null, null, null);
		// An unparsable date gives a null object value but makes getDateValue throw.
		assertNull(broken.getObjectValue());
		try {
			broken.getDateValue();
			fail("not a date");
		} catch (WrongValueException e) {
			assertEquals("Error parsing date value", e.getMessage());
		}
		// An empty value is refused when read as an integer, keyed by the status name.
		try {
			new StatusRecord("i1", "empty", StatusRecord.TYPE_INTEGER, "", null, null, null).getIntValue();
			fail("no value");
		} catch (WrongValueException e) {
			assertEquals("empty", e.getKey());
		}
	}

	@Test
	public void propertyValues() {
		// Codes 1 to 4 give integer, double, boolean and date values here, and 0 the raw string.
		assertEquals(7, new PropertyRecord("i1", "pages", 1, "7").getBoxedValue());
		// An unparsable integer boxes to 0.
		assertEquals(0, new PropertyRecord("i1", "pages", 1, "seven").getBoxedValue());
		assertEquals(2.5d, new PropertyRecord("i1", "price", 2, "2.5").getBoxedValue());
		assertEquals(true, new PropertyRecord("i1", "paid", 3, "true").getBoxedValue());
		// The 1800-01-01 date comes back as the epoch instant.
		assertEquals(new Date(0L), new PropertyRecord("i1", "due", 4, "1800-01-01 00:00:00.000+0000").getBoxedValue());
		assertEquals("x", new PropertyRecord("i1", "note", 0, "x").getBoxedValue());
	}
}
