package com.beltavia.db.dbengine.criteria.topic;

import com.beltavia.db.dbengine.criteria.QueryConstants;
import com.beltavia.db.dbengine.criteria.group.GroupsHiddenDTO;
import com.beltavia.db.dbengine.criteria.search.DocumentSearchDTO;
import com.beltavia.db.dbengine.criteria.search.TextSearchDTO;
import com.beltavia.system.tools.StringTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Encapsulate all information that is related to a particular topic.
 *  
 * Find the fields that are needed to be fetched from the database. 
 *
 */

final
public class QueryTopicDTO 
{
    
    /**
     * Shared empty result for getFieldNames; being zero-length, it cannot be changed through a
     * caller's reference.
     */
    private static String[] NO_FIELDS = new String[0];
    
    
    // These columns are calculated fields they must not
    // be part of the main select statement 
    private static List<String> LOGICAL_COLUMNS = 
            Arrays.asList(QueryConstants.GRANT_MASK, QueryConstants.ST_COMPLETED, QueryConstants.DATE_SUBMITTED,
                    QueryConstants.SUBMISSION_TYPE, QueryConstants.BELEG_COUNT);
    
    /**
     * May be null after construction or setFlavor(null); getFlavor then reports
     * QueryFlavor.Standard.
     */
    private QueryFlavor m_flavor;
    private boolean  m_selectAllColumns;
    private String[] m_columns;
    private String[] m_mandatoryColumns;
    private String[] m_fieldNames;
    private String   m_mandantDbClassName;
    private String   m_mandantItemId;
    private Object   m_mandantRecordId;
    private String   m_mandantDocumentLinkId;
    private Integer  m_taxYear;
    private VorjahrImportDTO m_vorjahrImport;
    private TextSearchDTO  m_textSearch;
    private Set<String>  m_virtualFields;
    private List<CustomFieldDTO> m_customFields;
    private boolean m_selectSecurityMask;
    private boolean m_groupingByPermission;
    private GroupsHiddenDTO  m_specGroupsHidden; // groups to hide on a specialized editor
    private String   m_localeLanguage;
    private String   m_groupMultiItemIdValueField;

    
    private BelegDocumentInfoDTO m_belegDocumentInfo;  
    private DocumentSearchDTO m_documentSearch;
    private String   m_belegDocumentCountLinkName;
    
    /** 
     * @param flavor the kind of query to build
     */
    public QueryTopicDTO(QueryFlavor flavor)
    {
        m_flavor = flavor;
        m_selectAllColumns = true;
        m_mandatoryColumns = null;
        m_columns = null;
        m_mandantDbClassName = null;
        m_mandantItemId = null;
        m_mandantDocumentLinkId = null;
        m_vorjahrImport = null;
        m_textSearch = null;
        m_virtualFields = null;
        m_customFields = null; 
        m_selectSecurityMask = false;
        m_documentSearch = null;
        m_belegDocumentCountLinkName = null;
        m_specGroupsHidden = null;
        m_localeLanguage = null;
    }
    
    /**
     * @param flavor overrides the value given in the constructor
     */
    public void setFlavor(QueryFlavor flavor)
    {
        m_flavor = flavor;
    }
    
    public QueryFlavor getFlavor()
    {
        // A null flavor is read as Standard, so callers never receive null here.
        return (null == m_flavor) ? QueryFlavor.Standard : m_flavor; 
    }
    
    /** 
     * Indicates that all columns of the table should be 
     * selected.
     */
    public boolean isSelectAllColumns()
    {
        return m_selectAllColumns;
    }
    
    public void setSelectAllColumns(boolean selectAllColumns)
    {
        m_selectAllColumns = selectAllColumns;
    }
    
    public void setMandantDbClassName(String mandantDbClassName)
    {
        m_mandantDbClassName = mandantDbClassName;
    }

    public String getMandantDbClassName()
    {
        return m_mandantDbClassName;
    }

    public void setMandantItemId(String mandantItemId)
    {
        m_mandantItemId = mandantItemId;
    }

    public String getMandantItemId()
    {
        return m_mandantItemId;
    }

    public void setMandantDocumentLinkId(String mandantDocumentLinkId)
    {
        m_mandantDocumentLinkId = mandantDocumentLinkId;
    }

    public String getMandantDocumentLinkId()
    {
        return m_mandantDocumentLinkId;
    }
        
    public VorjahrImportDTO getVorjahrImport()
    {
        return m_vorjahrImport;
    }
    public void setVorjahrImport(VorjahrImportDTO vorjahrImport)
    {
        m_vorjahrImport = vorjahrImport;
    }
    
    public BelegDocumentInfoDTO getBelegDocumentInfo()
    {
        return m_belegDocumentInfo;
    }
    public void setBelegDocumentInfo(BelegDocumentInfoDTO belegDocumentInfo)
    {
        m_belegDocumentInfo = belegDocumentInfo;
    }
    
    public void setSpecializedGroupsHidden(GroupsHiddenDTO specGroupsHidden) {
        m_specGroupsHidden = specGroupsHidden;
    }
    
    public GroupsHiddenDTO getSpecializedGroupsHidden() {
        return m_specGroupsHidden;
    }
    
    public boolean hasSpecializedGroupsHidden() {
        return null != m_specGroupsHidden;
    }
    
    /**
     * Set or overwrite the columns that will be specified on the select statement
     * @param columns
     */
    public void setColumns(String[] columns)
    {
        m_columns = columns;
    }
    
    public boolean hasColumns()
    {
        // Only array lengths are checked, so an array holding nothing but blank names still counts
        // as having columns. When this returns false, the column list is "*".
        return (null != m_mandatoryColumns && m_mandatoryColumns.length > 0) ||
               (null != m_columns && m_columns.length > 0);
    }

    /**
     * It will return all field names that are in the column list.
     * The list will contain unique field names. It's empty in 
     * the case where the .hasColumns in false which means that none of them
     * were set. The result is computed once and kept.
     *
     * @return list of unique field names (no doubles)
     */
    public String[] getFieldNames()
    {
        // Computed on the first call only. Later calls to setColumns, addMandatoryColumns or
        // setMandantoryColumns do not refresh the cached array.
        if (null == m_fieldNames)
        {
            // A HashSet drops duplicates but loses order, so the result order is unrelated to the
            // select list. Blank names are kept here, unlike in the column list.
            Set<String> tmp = new HashSet<String>();
            if (null != m_columns)
            {
                tmp.addAll( Arrays.asList(m_columns) );
            }
            if (null != m_mandatoryColumns)
            {
                tmp.addAll( Arrays.asList(m_mandatoryColumns) );
            }
            // Calculated columns are never reported as fetchable fields, even when a caller listed
            // them.
            tmp.removeAll(LOGICAL_COLUMNS);
            m_fieldNames = tmp.toArray(new String[tmp.size()]);
        }
        return (null == m_fieldNames) ? NO_FIELDS : m_fieldNames;
    }
    
    /**
     * Construct a column list that can be used in a select statement.
     * It will not be quoted.
     * @return column list that can be used after the 'select' keyword.
     */
    public String getColumnList(String pkFieldName)
    {
        return getColumnListInternal(null, pkFieldName, null);
    }

    public String getColumnList(String dbClassName, String pkFieldName)
    {
        return getColumnListInternal(dbClassName, pkFieldName, null);
    }

    public String getQuotedColumnList(String pkFieldName, String quoteCharacter)
    {
        return getColumnListInternal(null, pkFieldName, quoteCharacter);
    }

    public String getQuotedColumnList(String dbClassName, String pkFieldName, String quoteCharacter )
    {
        return getColumnListInternal(dbClassName, pkFieldName, quoteCharacter);
    }

    /**
     * Construct a string that will list all columns in the select
     * list. It will make sure that no column name is repeated.
     * @return list of columns
     */
    private String getColumnListInternal(String dbClassName, String pkFieldName, String quoteCharacter)
    {
        // Without a quote character, names are appended bare and no quoting is applied.
        String q = (StringTools.hasValue(quoteCharacter)) ? quoteCharacter : "";
        if (this.hasColumns())
        {
            // With a class name, every entry is qualified, as in T.ID.
            boolean dbClassNameIsNeeded = StringTools.hasValue(dbClassName);
            Set<String> already = new HashSet<String>();
            // Seeding with the calculated columns makes the loops below skip them, so they never
            // reach the select list.
            already.addAll(LOGICAL_COLUMNS);
            StringBuilder sb = new StringBuilder();
            // The primary key always comes first and is marked as seen so it is not repeated. For
            // example, pk "ID", mandatory {"A","ID"}, columns {"B","A"}, class "T" and quote '"'
            // give "T"."ID", "T"."A", "T"."B".
            if (StringTools.hasValue(pkFieldName))
            {
                already.add(pkFieldName);
                if (dbClassNameIsNeeded)
                {
                    sb.append(q).append(dbClassName).append(q).append(".")
                      .append(q).append(pkFieldName).append(q);
                }
                else {
                    sb.append(q).append(pkFieldName).append(q);
                }
            }
           
            // Mandatory columns are emitted before regular columns, each in array order. A name is
            // kept only at its first occurrence.
            if (null != m_mandatoryColumns)
            {
               for (String column : m_mandatoryColumns)
               {
                   if (StringTools.hasValue(column) && !already.contains(column))
                   {
                       // The separator is added only once something has been written, so a blank
                       // pk does not produce a leading comma.
                       if (sb.length() > 0) { sb.append(", ");}
                       if (dbClassNameIsNeeded)
                       {
                           sb.append(q).append(dbClassName).append(q).append(".")
                             .append(q).append(column).append(q);
                       }
                       else {
                           sb.append(q).append(column).append(q);
                       }
                       already.add(column);
                   }
               }
            }
            if (null != m_columns) 
            {
                for (String column : m_columns)
                {
                    if (StringTools.hasValue(column) && !already.contains(column))
                    {
                        if (sb.length() > 0) { sb.append(", ");}
                        if (dbClassNameIsNeeded)
                        {
                            sb.append(q).append(dbClassName).append(q).append(".")
                              .append(q).append(column).append(q);
                        }
                        else {
                            sb.append(q).append(column).append(q);
                        }
                        already.add(column);
                    }
                }
            }
            // The result can be an empty string when the pk is blank and every listed name is
            // blank or calculated.
            return sb.toString();
        }
        else {
            // With no columns, "*" is returned as is. The pk, class name and quote character are
            // not applied to it.
            return "*";
        }
    }
    
    /**
     * If the default columns are not enough they can be added 
     * to a list of mandatory columns, which is selected together
     * with the columns set via setColumns().
     * @param mandatoryColumns
     */
    public void addMandatoryColumns(String[] mandatoryColumns)
    {
        // The first call keeps the caller's array itself, so later changes to that array are
        // visible here.
        if (null == m_mandatoryColumns)
        {
            m_mandatoryColumns = mandatoryColumns;
        }
        else {
            // New names go before the existing ones, and duplicates stay in the array because the
            // column list drops them later. Once a list exists, the argument must not be null,
            // because Arrays.asList would throw NullPointerException.
            List<String> all = new ArrayList<String>( Arrays.asList(mandatoryColumns) );
            List<String> existing = Arrays.asList(m_mandatoryColumns);
            all.addAll(existing);
            m_mandatoryColumns = all.toArray(new String[all.size()]);
        }
    }
    
    /**
     * Overwrite mandatory with the given list of columns.
     * @param mandatoryColumns list of new mandatory columns
     */
    public void setMandantoryColumns(String[] mandatoryColumns)
    {
        // Replaces rather than merges; passing null clears the mandatory columns.
        m_mandatoryColumns = mandatoryColumns;
    }
    
    public boolean hasTextSearch()
    {
        // A search that is present but not valid is treated as absent.
        return (null != m_textSearch && m_textSearch.isValid());
    }
    
    public TextSearchDTO getTextSearch()
    {
        // Returns null for an invalid search, so callers only ever get a usable one.
        if (hasTextSearch()) {
            return m_textSearch;
        }
        return null;
    }
    
    public void setTextSearch(TextSearchDTO textSearch)
    {
        m_textSearch = textSearch;
    }
    
    public boolean hasDocumentSearch()
    {
        return (null != m_documentSearch && m_documentSearch.isValid());
    }
    
    public DocumentSearchDTO getDocumentSearch()
    {
        // Returns null for an invalid document search, as getTextSearch does for text searches.
        if (hasDocumentSearch()) {
            return m_documentSearch;
        }
        return null;
    }
    
    public void setDocumentSearch(DocumentSearchDTO documentSearch)
    {
        m_documentSearch = documentSearch;
    }
    
    public Object getMandantRecordId()
    {
        return m_mandantRecordId;
    }
    public void setMandantRecordId(Object mandantRecordId)
    {
        m_mandantRecordId = mandantRecordId;
    }
    public Integer getTaxYear()
    {
        return m_taxYear;
    }

    public void setTaxYear(Integer taxYear)
    {
        m_taxYear = taxYear;
    }
    
    public boolean containsVirtualField(String fieldId)
    {
        // Guards against a null set; an unset or empty set contains nothing.
        if (hasVirtualFields()) 
        {
            return m_virtualFields.contains(fieldId);
        }
        return false;
    }
    
    public boolean hasVirtualFields()
    {
        return (null != m_virtualFields && !m_virtualFields.isEmpty());
    }

    /**
     * Stores a copy of the given virtual field ids; null is ignored.
     * @param virtualFields
     */
    public void setVirtualFields(Set<String> virtualFields)
    {
        // Null leaves any earlier set in place instead of clearing it. The copy keeps later
        // changes to the caller's set from leaking in.
        if (null != virtualFields) {
            m_virtualFields = new HashSet<String>(virtualFields);
        }
    }
    
    /** 
     * Select the security mask as part of the result.
     */
    public void setSelectSecurityMask(boolean selectSecurityMask)
    {
        m_selectSecurityMask = selectSecurityMask;
    }
    
    public boolean isSelectSecurityMask()
    {
        return m_selectSecurityMask;
    }

    public void setGroupingByPermission(boolean groupingByPermission)
    {
        m_groupingByPermission = groupingByPermission;
    }
    
    
    public boolean isGroupingByPermission()
    {
        return m_groupingByPermission;
    }
    
    /**
     * Adds a custom field whose values are added to the
     * resulting VOs.
     * 
     * @param customField
     */
    public void addCustomField(CustomFieldDTO customField)
    {
        if (null == m_customFields)
        {
            // Created lazily, so getCustomFields returns null until the first add.
            m_customFields = new LinkedList<CustomFieldDTO>();
        }
        m_customFields.add(customField);
    }
    
    public List<CustomFieldDTO> getCustomFields()
    {
        // Returns the live list, or null; changes made by callers affect this topic.
        return m_customFields;
    }
    
    public boolean hasCustomFields()
    {
        return (null != m_customFields && ! m_customFields.isEmpty());
    }
    
    public void setBelegDocumentCountLinkName(String belegDocumentCountLinkName) 
    {
        m_belegDocumentCountLinkName = belegDocumentCountLinkName;
    }
    
    public String getBelegDocumentCountLinkName()
    {
        return m_belegDocumentCountLinkName;
    }
    
    public boolean isInjectBelegDocumentCount()
    {
         // The count is injected only when a non-empty link name is set.
         return StringTools.hasValue(m_belegDocumentCountLinkName);
    }
    
    public void setLocaleLanguage(String localLanguage)
    {
        m_localeLanguage = localLanguage;
    }
    
    public String getLocaleLanguage()
    {
        return m_localeLanguage;
    }
    
    public void setGroupMultiItemIdValueField(String groupMultiItemIdValueField) {
        m_groupMultiItemIdValueField = groupMultiItemIdValueField;
    }
    
    public String getGroupMultiItemIdValueField() {
        return m_groupMultiItemIdValueField;
    }
    
  
}
