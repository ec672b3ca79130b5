/*
 * Turns a directed pair of legacy item types into a link id through a fixed table that the static
 * initializer fills once. getLinkId wraps the two ints in an ItemTypesPair and reads the table, so
 * it relies on that class's value-based equals and hashCode. A result is the LINK_IGNORE marker, a
 * plain id name, or a special id that begins with SPECIAL_LINK_PREFIX. A pair with no entry yields
 * null. The table is private and written only during class initialization.
 */
package com.beltavia.db.dbengine.legacy.links;

import java.util.HashMap;

public class LegacyLinkMapper {

	/**
	 * Keys are ordered (from, to), so (6, 4) and (4, 6) are different keys. Values repeat: five
	 * pairs ending in 116 all give "MissingDocuments".
	 */
	private static final HashMap<ItemTypesPair, String> legacyLinksMap = new HashMap<ItemTypesPair, String>();

	/**
	 * Marker for pairs that are known but carry no link id. It begins with "#", so it can never
	 * match a special id; compare results to it with equals.
	 */
	public static final String LINK_IGNORE = "## Ignore ##";

	/**
	 * Every special constant below begins with this prefix, and no plain id in the table does, so
	 * the first character tells the two kinds apart. These fields are compile-time constants, so
	 * their text is inlined into classes that use them, and changing it means recompiling those
	 * classes.
	 */
	public static final String SPECIAL_LINK_PREFIX = "$";

	/**
	 * Special ids for links into type 6, one per role; the later groups repeat the roles for the
	 * other to types used in the role blocks.
	 */
	public static final String SACHBEARBEITER_MANDANT_LINK = SPECIAL_LINK_PREFIX + "SachbearbeiterMandant";
	public static final String MANDANTSLEITER_MANDANT_LINK = SPECIAL_LINK_PREFIX + "MandantsleiterMandant";
	public static final String VERTRETER_MANDANT_LINK = SPECIAL_LINK_PREFIX + "VertreterMandant";
	public static final String BERATER_MANDANT_LINK = SPECIAL_LINK_PREFIX + "BeraterMandant";
	public static final String REVISIONSSTELLE_MANDANT_LINK = SPECIAL_LINK_PREFIX + "RevisionsstelleMandant";

	/**
	 * This group has no Revisionsstelle entry, matching the table, where from type 111 has no pair
	 * with to type 4.
	 */
	public static final String SACHBEARBEITER_NPDOC_LINK = SPECIAL_LINK_PREFIX + "SachbearbeiterNPDoc";
	public static final String MANDANTSLEITER_NPDOC_LINK = SPECIAL_LINK_PREFIX + "MandantsleiterNPDoc";
	public static final String VERTRETER_NPDOC_LINK = SPECIAL_LINK_PREFIX + "VertreterNPDoc";
	public static final String BERATER_NPDOC_LINK = SPECIAL_LINK_PREFIX + "BeraterNPDoc";

	public static final String SACHBEARBEITER_JPDOC_LINK = SPECIAL_LINK_PREFIX + "SachbearbeiterJPDoc";
	public static final String MANDANTSLEITER_JPDOC_LINK = SPECIAL_LINK_PREFIX + "MandantsleiterJPDoc";
	public static final String VERTRETER_JPDOC_LINK = SPECIAL_LINK_PREFIX + "VertreterJPDoc";
	public static final String BERATER_JPDOC_LINK = SPECIAL_LINK_PREFIX + "BeraterJPDoc";
	public static final String REVISIONSSTELLE_JPDOC_LINK = SPECIAL_LINK_PREFIX + "RevisionsstelleJPDoc";

	public static final String SACHBEARBEITER_LADOC_LINK = SPECIAL_LINK_PREFIX + "SachbearbeiterLADoc";
	public static final String MANDANTSLEITER_LADOC_LINK = SPECIAL_LINK_PREFIX + "MandantsleiterLADoc";
	public static final String VERTRETER_LADOC_LINK = SPECIAL_LINK_PREFIX + "VertreterLADoc";
	public static final String BERATER_LADOC_LINK = SPECIAL_LINK_PREFIX + "BeraterLADoc";
	public static final String REVISIONSSTELLE_LADOC_LINK = SPECIAL_LINK_PREFIX + "RevisionsstelleLADoc";

	public static final String SACHBEARBEITER_MWSTDOC_LINK = SPECIAL_LINK_PREFIX + "SachbearbeiterMwstDoc";
	public static final String MANDANTSLEITER_MWSTDOC_LINK = SPECIAL_LINK_PREFIX + "MandantsleiterMwstDoc";
	public static final String VERTRETER_MWSTDOC_LINK = SPECIAL_LINK_PREFIX + "VertreterMwstDoc";
	public static final String BERATER_MWSTDOC_LINK = SPECIAL_LINK_PREFIX + "BeraterMwstDoc";
	public static final String REVISIONSSTELLE_MWSTDOC_LINK = SPECIAL_LINK_PREFIX + "RevisionsstelleMwstDoc";

	/**
	 * The field names end in DOMICILE_LINK but the values end in DomicileDoc, so compare results
	 * against these constants, not against hand-typed text.
	 */
	public static final String SACHBEARBEITER_DOMICILE_LINK = SPECIAL_LINK_PREFIX + "SachbearbeiterDomicileDoc";
	public static final String MANDANTSLEITER_DOMICILE_LINK = SPECIAL_LINK_PREFIX + "MandantsleiterDomicileDoc";
	public static final String VERTRETER_DOMICILE_LINK = SPECIAL_LINK_PREFIX + "VertreterDomicileDoc";
	public static final String BERATER_DOMICILE_LINK = SPECIAL_LINK_PREFIX + "BeraterDomicileDoc";
	public static final String REVISIONSSTELLE_DOMICILE_LINK = SPECIAL_LINK_PREFIX + "RevisionsstelleDomicileDoc";

	static {
		// Every pair listed with from type 0 maps to LINK_IGNORE. A from-type-0 pair that is not
		// listed, such as (0, 3), still returns null rather than the marker.
		legacyLinksMap.put(new ItemTypesPair(0, 2), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 8), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 10), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 11), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 14), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 15), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 17), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 21), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 49), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 51), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 59), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 61), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 65), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 67), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 77), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 79), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 92), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 96), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 99), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 100), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 102), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 105), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 114), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(0, 118), LINK_IGNORE);
		// put does no duplicate check, so a second put for an existing pair would silently replace
		// the first value; keep each pair unique.
		legacyLinksMap.put(new ItemTypesPair(2, 4), LINK_IGNORE);
		// A pair may have equal ends: (4, 4), (9, 9), (16, 16) and (103, 103) map to year-transfer
		// ids, and (18, 18) maps to GroupMembership.
		legacyLinksMap.put(new ItemTypesPair(4, 4), "NPYearTransfer");
		legacyLinksMap.put(new ItemTypesPair(4, 5), "NPAttachments");
		legacyLinksMap.put(new ItemTypesPair(4, 94), "NPDeclarationFrist");
		legacyLinksMap.put(new ItemTypesPair(4, 109), "NPLetters");
		legacyLinksMap.put(new ItemTypesPair(4, 116), "MissingDocuments");
		legacyLinksMap.put(new ItemTypesPair(4, 117), "EmbeddedTaxCalcNP");
		legacyLinksMap.put(new ItemTypesPair(4, 121), "NPDeclarationNotes");
		// From type 6 reaches twelve to types, each with its own id. Reverse pairs such as (4, 6)
		// have no entry and return null.
		legacyLinksMap.put(new ItemTypesPair(6, 4), "MandantNpDocuments");
		legacyLinksMap.put(new ItemTypesPair(6, 9), "MandantMwstDocuments");
		legacyLinksMap.put(new ItemTypesPair(6, 16), "MandantJpDocuments");
		legacyLinksMap.put(new ItemTypesPair(6, 50), "MandantSnapform");
		legacyLinksMap.put(new ItemTypesPair(6, 72), "MandantRtf");
		legacyLinksMap.put(new ItemTypesPair(6, 93), "MandantTaxCalculation");
		legacyLinksMap.put(new ItemTypesPair(6, 101), "MandantFristDocuments");
		legacyLinksMap.put(new ItemTypesPair(6, 103), "MandantLohnausweis");
		legacyLinksMap.put(new ItemTypesPair(6, 109), "MandantLetters");
		legacyLinksMap.put(new ItemTypesPair(6, 120), "MandantSecurityTemplate");
		legacyLinksMap.put(new ItemTypesPair(6, 121), "MandantNotes");
		legacyLinksMap.put(new ItemTypesPair(6, 122), "MandantTaxYearData");

		// The grouping by from type only aids reading; a HashMap keeps no order, so where an entry
		// sits has no effect on lookup.
		legacyLinksMap.put(new ItemTypesPair(8, 6), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(9, 5), "MwstAttachments");
		legacyLinksMap.put(new ItemTypesPair(9, 9), "MwstYearTransfer");
		legacyLinksMap.put(new ItemTypesPair(9, 116), "MissingDocuments");
		legacyLinksMap.put(new ItemTypesPair(10, 9), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(11, 12), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(12, 13), "UserViewPreferences");
		legacyLinksMap.put(new ItemTypesPair(12, 65), "UserFormServerConf");
		legacyLinksMap.put(new ItemTypesPair(12, 110), "UserPrintPreferences");
		legacyLinksMap.put(new ItemTypesPair(15, 16), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(16, 5), "JPAttachments");
		legacyLinksMap.put(new ItemTypesPair(16, 16), "JPYearTransfer");
		legacyLinksMap.put(new ItemTypesPair(16, 95), "JPDeclarationFrist");
		legacyLinksMap.put(new ItemTypesPair(16, 109), "JPLetters");
		legacyLinksMap.put(new ItemTypesPair(16, 116), "MissingDocuments");
		legacyLinksMap.put(new ItemTypesPair(16, 117), "EmbeddedTaxCalcJP");
		legacyLinksMap.put(new ItemTypesPair(17, 18), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(18, 12), "UserMembership");
		legacyLinksMap.put(new ItemTypesPair(18, 18), "GroupMembership");
		legacyLinksMap.put(new ItemTypesPair(18, 65), "GroupFormServerConf");
		legacyLinksMap.put(new ItemTypesPair(21, 22), LINK_IGNORE);
		// (22, x) is ignored for x = 88, 89, 90, 104 and 111, the same five from types that
		// produce the special role ids below.
		legacyLinksMap.put(new ItemTypesPair(22, 88), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(22, 89), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(22, 90), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(22, 104), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(22, 111), LINK_IGNORE);

		// Different pairs can share one id: (50, 66) and (52, 66) both give SnapformImage, and
		// (68, 50) and (68, 52) both give MappingSnapform, so an id alone does not identify its
		// pair.
		legacyLinksMap.put(new ItemTypesPair(49, 50), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(50, 66), "SnapformImage");
		legacyLinksMap.put(new ItemTypesPair(51, 52), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(52, 66), "SnapformImage");
		legacyLinksMap.put(new ItemTypesPair(59, 60), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(60, 40), "BulkProcessConfiguration");
		legacyLinksMap.put(new ItemTypesPair(60, 62), "BulkProcessDocuments");
		legacyLinksMap.put(new ItemTypesPair(62, 5), "BulkDocumentSource");
		legacyLinksMap.put(new ItemTypesPair(67, 68), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(68, 50), "MappingSnapform");
		legacyLinksMap.put(new ItemTypesPair(68, 52), "MappingSnapform");

		// RtfThumbnail is likewise shared by from types 72 and 74, and MappingRtf by (76, 72) and
		// (76, 74).
		legacyLinksMap.put(new ItemTypesPair(72, 81), "RtfThumbnail");
		legacyLinksMap.put(new ItemTypesPair(74, 81), "RtfThumbnail");
		legacyLinksMap.put(new ItemTypesPair(76, 72), "MappingRtf");
		legacyLinksMap.put(new ItemTypesPair(76, 74), "MappingRtf");

		legacyLinksMap.put(new ItemTypesPair(77, 78), LINK_IGNORE);
		// (78, 40) is ignored while (80, 40) and (83, 40) map to ids, so the to type alone does
		// not decide the result.
		legacyLinksMap.put(new ItemTypesPair(78, 40), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(79, 80), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(80, 40), "WorkflowItemConfiguration");

		legacyLinksMap.put(new ItemTypesPair(83, 40), "TaskItemText");

		// From types 88, 89, 90 and 104 each map the same six to types (4, 6, 9, 16, 103, 123) to
		// their role's special constant. For example, getLinkId(88, 9) returns
		// "$VertreterMwstDoc".
		legacyLinksMap.put(new ItemTypesPair(88, 4), VERTRETER_NPDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(88, 6), VERTRETER_MANDANT_LINK);
		legacyLinksMap.put(new ItemTypesPair(88, 9), VERTRETER_MWSTDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(88, 16), VERTRETER_JPDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(88, 103), VERTRETER_LADOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(88, 123), VERTRETER_DOMICILE_LINK);

		legacyLinksMap.put(new ItemTypesPair(89, 4), SACHBEARBEITER_NPDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(89, 6), SACHBEARBEITER_MANDANT_LINK);
		legacyLinksMap.put(new ItemTypesPair(89, 9), SACHBEARBEITER_MWSTDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(89, 16), SACHBEARBEITER_JPDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(89, 103), SACHBEARBEITER_LADOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(89, 123), SACHBEARBEITER_DOMICILE_LINK);

		legacyLinksMap.put(new ItemTypesPair(90, 4), MANDANTSLEITER_NPDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(90, 6), MANDANTSLEITER_MANDANT_LINK);
		legacyLinksMap.put(new ItemTypesPair(90, 9), MANDANTSLEITER_MWSTDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(90, 16), MANDANTSLEITER_JPDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(90, 103), MANDANTSLEITER_LADOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(90, 123), MANDANTSLEITER_DOMICILE_LINK);

		// Like (4, 116), (9, 116), (16, 116) and (103, 116), the pair (93, 116) gives
		// MissingDocuments.
		legacyLinksMap.put(new ItemTypesPair(92, 93), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(93, 5), "TaxCalcAttachments");
		legacyLinksMap.put(new ItemTypesPair(93, 109), "TaxCalcLetters");
		legacyLinksMap.put(new ItemTypesPair(93, 116), "MissingDocuments");
		// From types 94 and 95 map in the same way: both give FristDocuments for 101 and FristNote
		// for 121.
		legacyLinksMap.put(new ItemTypesPair(94, 101), "FristDocuments");
		legacyLinksMap.put(new ItemTypesPair(94, 121), "FristNote");
		legacyLinksMap.put(new ItemTypesPair(95, 101), "FristDocuments");
		legacyLinksMap.put(new ItemTypesPair(95, 121), "FristNote");
		legacyLinksMap.put(new ItemTypesPair(96, 97), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(97, 98), "FristTemplateImage");
		legacyLinksMap.put(new ItemTypesPair(100, 101), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(101, 98), "FristDocumentImage");
		legacyLinksMap.put(new ItemTypesPair(102, 103), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(103, 5), "LohnausweisAttachments");
		legacyLinksMap.put(new ItemTypesPair(103, 103), "LAYearTransfer");
		legacyLinksMap.put(new ItemTypesPair(103, 109), "LohnausweisLetters");
		legacyLinksMap.put(new ItemTypesPair(103, 116), "MissingDocuments");
		legacyLinksMap.put(new ItemTypesPair(104, 4), BERATER_NPDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(104, 6), BERATER_MANDANT_LINK);
		legacyLinksMap.put(new ItemTypesPair(104, 9), BERATER_MWSTDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(104, 16), BERATER_JPDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(104, 103), BERATER_LADOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(104, 123), BERATER_DOMICILE_LINK);

		legacyLinksMap.put(new ItemTypesPair(105, 106), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(106, 107), "LetterTemplateThumbnail");
		legacyLinksMap.put(new ItemTypesPair(108, 109), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(109, 107), "LetterThumbnail");
		// From type 111 covers only five to types, so (111, 4) has no entry and returns null.
		legacyLinksMap.put(new ItemTypesPair(111, 6), REVISIONSSTELLE_MANDANT_LINK);
		legacyLinksMap.put(new ItemTypesPair(111, 9), REVISIONSSTELLE_MWSTDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(111, 16), REVISIONSSTELLE_JPDOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(111, 103), REVISIONSSTELLE_LADOC_LINK);
		legacyLinksMap.put(new ItemTypesPair(111, 123), REVISIONSSTELLE_DOMICILE_LINK);

		legacyLinksMap.put(new ItemTypesPair(114, 115), LINK_IGNORE);
		legacyLinksMap.put(new ItemTypesPair(118, 119), LINK_IGNORE);

		// (123, 94) and (123, 95) both give DomicileFrist; 123 is also the sixth to type of the
		// role blocks.
		legacyLinksMap.put(new ItemTypesPair(122, 123), "YearlyDomiciles");
		legacyLinksMap.put(new ItemTypesPair(123, 94), "DomicileFrist");
		legacyLinksMap.put(new ItemTypesPair(123, 95), "DomicileFrist");
	}

	/**
	 * Returns the mapped id, LINK_IGNORE, or null when the pair is absent. No value stored in the
	 * table is null, so null never means ignore and callers must handle the two cases separately.
	 */
	public static String getLinkId(int itemTypeFrom, int itemTypeTo) {
		// A new key is built on each call; the lookup still finds the stored entry because
		// equality is by value, so (89, 6) returns "$SachbearbeiterMandant".
		ItemTypesPair key = new ItemTypesPair(itemTypeFrom, itemTypeTo);
		return legacyLinksMap.get(key);
	}

}
