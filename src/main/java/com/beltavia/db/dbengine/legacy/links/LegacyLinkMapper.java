package com.beltavia.db.dbengine.legacy.links;

import java.util.HashMap;

public class LegacyLinkMapper {

	private static final HashMap<ItemTypesPair, String> leagcyLinksMap = new HashMap<ItemTypesPair, String>();

	public static final String LINK_IGNORE = "## Ignore ##";

	public static final String SPECIAL_LINK_PREFIX = "$";

	public static final String SACHBEARBEITER_MANDANT_LINK = SPECIAL_LINK_PREFIX + "SachbearbeiterMandant";
	public static final String MANDANTSLEITER_MANDANT_LINK = SPECIAL_LINK_PREFIX + "MandantsleiterMandant";
	public static final String VERTRETER_MANDANT_LINK = SPECIAL_LINK_PREFIX + "VertreterMandant";
	public static final String BERATER_MANDANT_LINK = SPECIAL_LINK_PREFIX + "BeraterMandant";
	public static final String REVISIONSSTELLE_MANDANT_LINK = SPECIAL_LINK_PREFIX + "RevisionsstelleMandant";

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

	public static final String SACHBEARBEITER_DOMICILE_LINK = SPECIAL_LINK_PREFIX + "SachbearbeiterDomicileDoc";
	public static final String MANDANTSLEITER_DOMICILE_LINK = SPECIAL_LINK_PREFIX + "MandantsleiterDomicileDoc";
	public static final String VERTRETER_DOMICILE_LINK = SPECIAL_LINK_PREFIX + "VertreterDomicileDoc";
	public static final String BERATER_DOMICILE_LINK = SPECIAL_LINK_PREFIX + "BeraterDomicileDoc";
	public static final String REVISIONSSTELLE_DOMICILE_LINK = SPECIAL_LINK_PREFIX + "RevisionsstelleDomicileDoc";

	static {
		leagcyLinksMap.put(new ItemTypesPair(0, 2), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 8), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 10), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 11), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 14), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 15), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 17), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 21), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 49), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 51), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 59), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 61), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 65), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 67), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 77), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 79), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 92), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 96), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 99), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 100), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 102), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 105), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 114), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(0, 118), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(2, 4), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(4, 4), "NPYearTransfer");
		leagcyLinksMap.put(new ItemTypesPair(4, 5), "NPAttachments");
		leagcyLinksMap.put(new ItemTypesPair(4, 94), "NPDeclarationFrist");
		leagcyLinksMap.put(new ItemTypesPair(4, 109), "NPLetters");
		leagcyLinksMap.put(new ItemTypesPair(4, 116), "MissingDocuments");
		leagcyLinksMap.put(new ItemTypesPair(4, 117), "EmbeddedTaxCalcNP");
		leagcyLinksMap.put(new ItemTypesPair(4, 121), "NPDeclarationNotes");
		leagcyLinksMap.put(new ItemTypesPair(6, 4), "MandantNpDocuments");
		leagcyLinksMap.put(new ItemTypesPair(6, 9), "MandantMwstDocuments");
		leagcyLinksMap.put(new ItemTypesPair(6, 16), "MandantJpDocuments");
		leagcyLinksMap.put(new ItemTypesPair(6, 50), "MandantSnapform");
		leagcyLinksMap.put(new ItemTypesPair(6, 72), "MandantRtf");
		leagcyLinksMap.put(new ItemTypesPair(6, 93), "MandantTaxCalculation");
		leagcyLinksMap.put(new ItemTypesPair(6, 101), "MandantFristDocuments");
		leagcyLinksMap.put(new ItemTypesPair(6, 103), "MandantLohnausweis");
		leagcyLinksMap.put(new ItemTypesPair(6, 109), "MandantLetters");
		leagcyLinksMap.put(new ItemTypesPair(6, 120), "MandantSecurityTemplate");
		leagcyLinksMap.put(new ItemTypesPair(6, 121), "MandantNotes");
		leagcyLinksMap.put(new ItemTypesPair(6, 122), "MandantTaxYearData");

		leagcyLinksMap.put(new ItemTypesPair(8, 6), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(9, 5), "MwstAttachments");
		leagcyLinksMap.put(new ItemTypesPair(9, 9), "MwstYearTransfer");
		leagcyLinksMap.put(new ItemTypesPair(9, 116), "MissingDocuments");
		leagcyLinksMap.put(new ItemTypesPair(10, 9), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(11, 12), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(12, 13), "UserViewPreferences");
		leagcyLinksMap.put(new ItemTypesPair(12, 65), "UserFormServerConf");
		leagcyLinksMap.put(new ItemTypesPair(12, 110), "UserPrintPreferences");
		leagcyLinksMap.put(new ItemTypesPair(15, 16), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(15, 16), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(16, 5), "JPAttachments");
		leagcyLinksMap.put(new ItemTypesPair(16, 16), "JPYearTransfer");
		leagcyLinksMap.put(new ItemTypesPair(16, 95), "JPDeclarationFrist");
		leagcyLinksMap.put(new ItemTypesPair(16, 109), "JPLetters");
		leagcyLinksMap.put(new ItemTypesPair(16, 116), "MissingDocuments");
		leagcyLinksMap.put(new ItemTypesPair(16, 117), "EmbeddedTaxCalcJP");
		leagcyLinksMap.put(new ItemTypesPair(17, 18), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(18, 12), "UserMembership");
		leagcyLinksMap.put(new ItemTypesPair(18, 18), "GroupMembership");
		leagcyLinksMap.put(new ItemTypesPair(18, 65), "GroupFormServerConf");
		leagcyLinksMap.put(new ItemTypesPair(21, 22), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(22, 88), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(22, 89), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(22, 90), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(22, 104), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(22, 111), LINK_IGNORE);

		leagcyLinksMap.put(new ItemTypesPair(49, 50), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(50, 66), "SnapformImage");
		leagcyLinksMap.put(new ItemTypesPair(51, 52), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(52, 66), "SnapformImage");
		leagcyLinksMap.put(new ItemTypesPair(59, 60), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(60, 40), "BulkProcessConfiguration");
		leagcyLinksMap.put(new ItemTypesPair(60, 62), "BulkProcessDocuments");
		leagcyLinksMap.put(new ItemTypesPair(62, 5), "BulkDocumentSource");
		leagcyLinksMap.put(new ItemTypesPair(67, 68), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(68, 50), "MappingSnapform");
		leagcyLinksMap.put(new ItemTypesPair(68, 52), "MappingSnapform");

		leagcyLinksMap.put(new ItemTypesPair(72, 81), "RtfThumbnail");
		leagcyLinksMap.put(new ItemTypesPair(74, 81), "RtfThumbnail");
		leagcyLinksMap.put(new ItemTypesPair(76, 72), "MappingRtf");
		leagcyLinksMap.put(new ItemTypesPair(76, 74), "MappingRtf");

		leagcyLinksMap.put(new ItemTypesPair(77, 78), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(78, 40), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(79, 80), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(80, 40), "WorkflowItemConfiguration");

		leagcyLinksMap.put(new ItemTypesPair(83, 40), "TaskItemText");

		leagcyLinksMap.put(new ItemTypesPair(88, 4), "$VertreterNPDoc");
		leagcyLinksMap.put(new ItemTypesPair(88, 6), "$VertreterMandant");
		leagcyLinksMap.put(new ItemTypesPair(88, 9), "$VertreterMwstDoc");
		leagcyLinksMap.put(new ItemTypesPair(88, 16), "$VertreterJPDoc");
		leagcyLinksMap.put(new ItemTypesPair(88, 103), "$VertreterLADoc");
		leagcyLinksMap.put(new ItemTypesPair(88, 123), "$VertreterDomicileDoc");

		leagcyLinksMap.put(new ItemTypesPair(89, 4), "$SachbearbeiterNPDoc");
		leagcyLinksMap.put(new ItemTypesPair(89, 6), "$SachbearbeiterMandant");
		leagcyLinksMap.put(new ItemTypesPair(89, 9), "$SachbearbeiterMwstDoc");
		leagcyLinksMap.put(new ItemTypesPair(89, 16), "$SachbearbeiterJPDoc");
		leagcyLinksMap.put(new ItemTypesPair(89, 103), "$SachbearbeiterLADoc");
		leagcyLinksMap.put(new ItemTypesPair(89, 123), "$SachbearbeiterDomicileDoc");

		leagcyLinksMap.put(new ItemTypesPair(90, 4), "$MandantsleiterNPDoc");
		leagcyLinksMap.put(new ItemTypesPair(90, 6), "$MandantsleiterMandant");
		leagcyLinksMap.put(new ItemTypesPair(90, 9), "$MandantsleiterMwstDoc");
		leagcyLinksMap.put(new ItemTypesPair(90, 16), "$MandantsleiterJPDoc");
		leagcyLinksMap.put(new ItemTypesPair(90, 103), "$MandantsleiterLADoc");
		leagcyLinksMap.put(new ItemTypesPair(90, 123), "$MandantsleiterDomicileDoc");

		leagcyLinksMap.put(new ItemTypesPair(92, 93), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(93, 5), "TaxCalcAttachments");
		leagcyLinksMap.put(new ItemTypesPair(93, 109), "TaxCalcLetters");
		leagcyLinksMap.put(new ItemTypesPair(93, 116), "MissingDocuments");
		leagcyLinksMap.put(new ItemTypesPair(94, 101), "FristDocuments");
		leagcyLinksMap.put(new ItemTypesPair(94, 121), "FristNote");
		leagcyLinksMap.put(new ItemTypesPair(95, 101), "FristDocuments");
		leagcyLinksMap.put(new ItemTypesPair(95, 121), "FristNote");
		leagcyLinksMap.put(new ItemTypesPair(96, 97), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(97, 98), "FristTemplateImage");
		leagcyLinksMap.put(new ItemTypesPair(100, 101), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(101, 98), "FristDocumentImage");
		leagcyLinksMap.put(new ItemTypesPair(102, 103), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(103, 5), "LohnausweisAttachments");
		leagcyLinksMap.put(new ItemTypesPair(103, 103), "LAYearTransfer");
		leagcyLinksMap.put(new ItemTypesPair(103, 109), "LohnausweisLetters");
		leagcyLinksMap.put(new ItemTypesPair(103, 116), "MissingDocuments");
		leagcyLinksMap.put(new ItemTypesPair(104, 4), "$BeraterNPDoc");
		leagcyLinksMap.put(new ItemTypesPair(104, 6), "$BeraterMandant");
		leagcyLinksMap.put(new ItemTypesPair(104, 9), "$BeraterMwstDoc");
		leagcyLinksMap.put(new ItemTypesPair(104, 16), "$BeraterJPDoc");
		leagcyLinksMap.put(new ItemTypesPair(104, 103), "$BeraterLADoc");
		leagcyLinksMap.put(new ItemTypesPair(104, 123), "$BeraterDomicileDoc");

		leagcyLinksMap.put(new ItemTypesPair(105, 106), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(106, 107), "LetterTemplateThumbnail");
		leagcyLinksMap.put(new ItemTypesPair(108, 109), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(109, 107), "LetterThumbnail");
		leagcyLinksMap.put(new ItemTypesPair(111, 6), "$RevisionsstelleMandant");
		leagcyLinksMap.put(new ItemTypesPair(111, 9), "$RevisionsstelleMwstDoc");
		leagcyLinksMap.put(new ItemTypesPair(111, 16), "$RevisionsstelleJPDoc");
		leagcyLinksMap.put(new ItemTypesPair(111, 103), "$RevisionsstelleLADoc");
		leagcyLinksMap.put(new ItemTypesPair(111, 123), "$RevisionsstelleDomicileDoc");

		leagcyLinksMap.put(new ItemTypesPair(114, 115), LINK_IGNORE);
		leagcyLinksMap.put(new ItemTypesPair(118, 119), LINK_IGNORE);

		leagcyLinksMap.put(new ItemTypesPair(122, 123), "YearlyDomiciles");
		leagcyLinksMap.put(new ItemTypesPair(123, 94), "DomicileFrist");
		leagcyLinksMap.put(new ItemTypesPair(123, 95), "DomicileFrist");
	}

	public static String getLinkId(int itemTypeFrom, int itemTypeTo) {
		ItemTypesPair key = new ItemTypesPair(itemTypeFrom, itemTypeTo);
		return leagcyLinksMap.get(key);
	}

}
