/*
 * Tests query-building value objects without a database: filter negation and chaining, query topic
 * column lists, group count merging, text and document search validity, filter mode lookup, and
 * primary key equality and order. The one test that sets a static flag restores it in a finally
 * block.
 */
package com.beltavia.db.dbengine.criteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beltavia.db.dbengine.criteria.filter.FilterDataType;
import com.beltavia.db.dbengine.criteria.filter.FilterMode;
import com.beltavia.db.dbengine.criteria.group.GroupCountDTO;
import com.beltavia.db.dbengine.criteria.search.DocumentSearchDTO;
import com.beltavia.db.dbengine.criteria.search.SearchFieldDTO;
import com.beltavia.db.dbengine.criteria.search.TextSearchDTO;
import com.beltavia.db.dbengine.criteria.topic.QueryFlavor;
import com.beltavia.db.dbengine.criteria.topic.QueryTopicDTO;
import com.beltavia.db.dbengine.pageable.PkUnique;
import com.beltavia.db.dbengine.query.FieldFilter;
import com.beltavia.db.dbengine.query.FilterChainOperation;
import com.beltavia.db.dbengine.query.IFilterPredicate;
import com.beltavia.db.dbengine.query.SearchOperation;
import com.beltavia.db.schema.fields.DbFieldType;
import com.beltavia.db.schema.fields.IQualifiedField;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class QueryCriteriaTest {

	private static final IQualifiedField NAME = new IQualifiedField() {
		public String getName() {
			return "itemName";
		}

		public DbFieldType getFieldType() {
			return DbFieldType.String;
		}

		public boolean isMandatory() {
			return true;
		}
	};

	@Test
	public void filterComposition() {
		FieldFilter startsWith = new FieldFilter(NAME, SearchOperation.StartsWith, "Inv");
		FieldFilter notNull = new FieldFilter(NAME, SearchOperation.IsNotNull, "");
		// Negating a primitive filter flips its operation: StartsWith to NotStartsWith, IsNotNull
		// to IsNull, GreaterOrEqual to Less.
		assertEquals(SearchOperation.NotStartsWith, ((FieldFilter) startsWith.not()).getOperation());
		assertEquals(SearchOperation.IsNull, ((FieldFilter) notNull.not()).getOperation());
		assertEquals(SearchOperation.Less, ((FieldFilter) new FieldFilter(NAME, SearchOperation.GreaterOrEqual, "1").not()).getOperation());

		IFilterPredicate and = startsWith.and(notNull);
		assertFalse(and.isPrimitive());
		assertEquals(FilterChainOperation.And, and.getChainOperation());
		assertEquals(Arrays.asList(startsWith, notNull), and.getPredicates());
		IFilterPredicate or = and.or(startsWith);
		assertEquals(FilterChainOperation.Or, or.getChainOperation());
		// Chaining nests rather than flattens: the And chain is kept as the first element of the
		// Or chain.
		assertSame(and, or.getPredicates().get(0));
		// Negating a chain keeps its operation and predicates and only sets the not flag, which a
		// second negation clears.
		IFilterPredicate not = or.not();
		assertTrue(not.isNot());
		assertEquals(FilterChainOperation.Or, not.getChainOperation());
		assertEquals(or.getPredicates(), not.getPredicates());
		assertFalse(not.not().isNot());
	}

	@Test
	public void columnLists() {
		QueryTopicDTO topic = new QueryTopicDTO(null);
		// With a null flavor the topic falls back to Standard, and with no columns set the list is
		// the wildcard.
		assertEquals(QueryFlavor.Standard, topic.getFlavor());
		assertEquals("*", topic.getColumnList("itemId"));
		topic.setColumns(new String[] { "itemName", "GrantMask", "pages", "itemId" });
		topic.addMandatoryColumns(new String[] { "lockedBy" });
		topic.addMandatoryColumns(new String[] { "pages" });
		// The key column comes first, GrantMask is left out, and pages appears once although it is
		// both chosen and mandatory; getFieldNames holds the same four names.
		assertEquals("itemId, pages, lockedBy, itemName", topic.getColumnList("itemId"));
		assertEquals("\"Document\".\"itemId\", \"Document\".\"pages\", \"Document\".\"lockedBy\", \"Document\".\"itemName\"",
				topic.getQuotedColumnList("Document", "itemId", "\""));
		assertEquals(new HashSet<String>(Arrays.asList("itemId", "itemName", "pages", "lockedBy")),
				new HashSet<String>(Arrays.asList(topic.getFieldNames())));
	}

	@Test
	public void groupCounts() {
		GroupCountDTO counts = new GroupCountDTO("pages", Integer.class);
		counts.add(1, 2);
		counts.add(1, 3);
		// Without the uniqueness check, two adds for group 1 stay two separate groups.
		assertEquals(2, counts.getNumberOfGroups());
		counts = new GroupCountDTO("pages", Integer.class);
		counts.setUniquenessCheckEnabled(true);
		counts.add(1, 2);
		counts.add(2, "id", 1);
		counts.add(1, "id1", 3, true, "criteria");
		// With the check, the two adds for group 1 merge, so there are two groups and the first
		// counts 2 + 3 = 5, keeping the later call's item id and subsidiary flag.
		assertEquals(2, counts.getNumberOfGroups());
		GroupCountDTO.CountInfo first = counts.getCountInfo().get(0);
		assertEquals(5, first.getCount());
		assertEquals("id1", first.getMultiItemIdValue());
		assertTrue(first.isWithSubsidiaryCriteria());
	}

	@Test
	public void searchTexts() {
		TextSearchDTO text = new TextSearchDTO();
		text.setText("ab");
		// Text needs search fields to be valid; with fields, two characters suffice but one is too
		// short, and an invalid search is not stored on the topic.
		assertFalse(text.isValid());
		text.setDbFields(new SearchFieldDTO[] { new SearchFieldDTO("itemName", DbFieldType.String, 400) });
		assertTrue(text.isValid());
		text.setText("a");
		assertFalse(text.isValid());
		QueryTopicDTO topic = new QueryTopicDTO(QueryFlavor.Standard);
		topic.setTextSearch(text);
		assertNull(topic.getTextSearch());

		DocumentSearchDTO document = new DocumentSearchDTO();
		document.setText("abc");
		assertFalse(document.isValid());
		// The static flag switches on rewriting of the text into a bracket pattern; it is reset in
		// finally because it is shared by all instances.
		DocumentSearchDTO.setDatabaseCapableOfRegexInLikeClause(true);
		try {
			document.setText("Sum");
			assertEquals("[s|\u0161]um", document.getText());
			assertFalse(document.isValid());
		} finally {
			DocumentSearchDTO.setDatabaseCapableOfRegexInLikeClause(false);
		}
	}

	@Test
	public void filterModesAndKeys() {
		// Each data type maps an integer code to its own mode; for String, 9 gives STANDARD, and
		// for Nullable, -1 gives IS_NULL_OR_FALSE.
		assertEquals(FilterMode.GE, FilterMode.getMode(FilterDataType.Numeric, 3));
		assertEquals(FilterMode.ENDS_WITH, FilterMode.getMode(FilterDataType.String, 3));
		assertEquals(FilterMode.STANDARD, FilterMode.getMode(FilterDataType.String, 9));
		assertEquals(FilterMode.NOT_NULL, FilterMode.getMode(FilterDataType.Nullable, 7));
		assertEquals(FilterMode.IS_NULL_OR_FALSE, FilterMode.getMode(FilterDataType.Nullable, -1));

		PkUnique key = new PkUnique("b", 17);
		// Equality ignores the record id, ordering follows the key, and a null key hashes to 0 and
		// compares equal to null.
		assertEquals(new PkUnique("b"), key);
		assertTrue(key.hasRecordId());
		assertTrue(key.compareTo(new PkUnique("c")) < 0);
		assertEquals(0, new PkUnique(null).hashCode());
		assertTrue(new PkUnique(null).compareTo(null) == 0);
	}
}
