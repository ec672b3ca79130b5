/*
 * Translates the integer item type codes of legacy records into class name strings through a fixed
 * lookup table. The table is static, filled once by the static initializer when the class loads,
 * and only read afterwards, so mapItemType needs no setup before it is called. Codes that were
 * never put into the table map to null.
 */
package com.beltavia.db.dbengine.legacy;

import java.util.Hashtable;

public final class LegacyItemTypeMapper {
    /**
     * Keyed by boxed type code; Hashtable rejects null keys and values, and every value put here
     * is a non-null constant or literal.
     */
    private static final Hashtable<Integer, String>  typeDbClassMap = new Hashtable<Integer, String>();
    
    /**
     * ROOT_ITEM and INTERLINK_ITEM both begin with this character.
     */
    public static final String SPECIAL_ITEM = "$"; 
    public static final String ROOT_ITEM = "$root"; 
    public static final String INTERLINK_ITEM = "$IntermediateLink";

    static {
        // Code 0 is the only code mapped to ROOT_ITEM.
        typeDbClassMap.put(0, ROOT_ITEM);  
        typeDbClassMap.put(4, "NPDeclaration");
        typeDbClassMap.put(5, "Attachment");
        typeDbClassMap.put(6, "MandantCH");
        typeDbClassMap.put(9, "MwstDeclaration");
        typeDbClassMap.put(12, "UserDef");
        typeDbClassMap.put(13, "ViewPreferences");
        typeDbClassMap.put(14, "LicenseItem");
        typeDbClassMap.put(16, "JPDeclaration");
        typeDbClassMap.put(18, "GroupDef");
        typeDbClassMap.put(22, "Clerk");

        typeDbClassMap.put(40, "StringAttachment");
        typeDbClassMap.put(50, "Snapform");
        typeDbClassMap.put(52, "SnapformTemplate");
        typeDbClassMap.put(60, "BulkProcessItem");
        typeDbClassMap.put(62, "BulkDocumentItem");   
        typeDbClassMap.put(65, "FormServerConf");
        typeDbClassMap.put(66, "SnapformThumbnailImage");
        typeDbClassMap.put(68, "SnapformMapping");
      
        typeDbClassMap.put(72, "Rtf");
        typeDbClassMap.put(74, "RtfTemplate");
        typeDbClassMap.put(76, "RtfMapping");  

        typeDbClassMap.put(80, "WorkflowItem");
        typeDbClassMap.put(81, "RtfThumbnailImage");
        typeDbClassMap.put(83, "TaskItem");
        // Codes 88, 89, 90, 104 and 111 all map to INTERLINK_ITEM, so a class name cannot be
        // mapped back to a single code.
        typeDbClassMap.put(88, INTERLINK_ITEM);
        typeDbClassMap.put(89, INTERLINK_ITEM);
        typeDbClassMap.put(90, INTERLINK_ITEM);
       
        typeDbClassMap.put(93, "TaxCalcDocument");
        typeDbClassMap.put(94, "FristRecordNP");
        typeDbClassMap.put(95, "FristRecordJP");
        typeDbClassMap.put(97, "FristTemplate");
        typeDbClassMap.put(98, "FristThumbnailImage");
        typeDbClassMap.put(99, "TaxCalculatorSettings");

        typeDbClassMap.put(101, "FristDocument");
        typeDbClassMap.put(103, "Lohnausweis");
        typeDbClassMap.put(104, INTERLINK_ITEM);
        typeDbClassMap.put(106, "LetterTemplate");
        typeDbClassMap.put(107, "LetterThumbnailImage");
        typeDbClassMap.put(109, "Letter");
        typeDbClassMap.put(110, "PrintPreferencesTaxModuleItem");
        typeDbClassMap.put(111, INTERLINK_ITEM);
        
        typeDbClassMap.put(115, "CheckList");
        typeDbClassMap.put(116, "MissingDocuments");

        typeDbClassMap.put(117, "TaxCalcEmbedded");
        typeDbClassMap.put(119, "VbSecurityMapping");
        typeDbClassMap.put(120, "MandantSecurityTemplateItem");
        typeDbClassMap.put(121, "UserDefinedNote");
        typeDbClassMap.put(122, "TaxYearData");
        typeDbClassMap.put(123, "TaxDomicile");
    }
    
    /**
     * The int is autoboxed into an Integer key; 50 returns "Snapform", while a gap such as 1, or
     * any negative code, returns null, which callers must handle.
     */
    public static String mapItemType(int itemType) {
        return typeDbClassMap.get(itemType);
    }

}
