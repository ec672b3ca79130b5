package com.beltavia.dm.core;

import java.sql.Timestamp;

/**
 * zusätzliche Informationen zu einem Datum (-objekt). Die Informationen beinhalten:<br>
 *   <ul>
 *     <li>id: Identifikation des Datenobjektes<br> 
 *     <li>key: interner oder benutzersichtbarer Bezeichner für das Datenobjekt<br>
 *     <li>attribute: Ermöglicht eine Unterklassifizierung des Objektes<br>
 *     <li>letzter Bearbeiter und letztes Änderungsdatum<br>
 *     <li>Autor<br>
 *     <li>Erstellt am<br>
 *   </ul>
 *
 */
public class ItemStatus
{
    /**
     * Every field may be null. The no-arg constructor sets all to null, and no constructor or
     * setter checks its argument.
     */
    private String    m_id;
    private String    m_key;
    private String    m_attribute;
    private String    m_lastChangedBy;
    private Timestamp m_lastChangedOn;
    private String    m_createdBy;
    private Timestamp m_createdOn;
    
    public ItemStatus()
    {
        m_id = null;
        m_key = null;
        m_attribute = null;
        m_lastChangedBy = null;
        m_lastChangedOn = null;
        m_createdBy = null;
        m_createdOn = null;
    }
    
    public ItemStatus( String id, String key, String attribute, String lastChangedBy, Timestamp lastChangedOn,
                       String createdBy, Timestamp createdOn )
    {
        // Arguments are stored as given. The Timestamp objects are kept by reference, so later
        // changes to them by the caller show through the getters.
        m_id = id;
        m_key = key;
        m_attribute = attribute;
        m_lastChangedBy = lastChangedBy;
        m_lastChangedOn = lastChangedOn;
        m_createdBy = createdBy;
        m_createdOn =  createdOn;
    }
    
    public final String getId()
    {
        return m_id;
    }
    
    public final String getKey()
    {
        return m_key;
    }
    public final String getAttribute()
    {
        return m_attribute;
    }
    public final String getLastChangedBy()
    {
        return m_lastChangedBy;
    }
    public final Timestamp getLastChangedOn()
    {
        // Returns the stored Timestamp instance itself, so a caller changing it changes this
        // status.
        return m_lastChangedOn;
    }
    public final String getCreatedBy()
    {
        return m_createdBy;
    }
    
    /**
     * Sets the unique id.
     * @param val value 
     */
    public final void setId( String val )
    {
       // The id is not checked for null or uniqueness here.
       m_id = val;
    }
    /**
     * Set the key.
     * @param val value
     */
    public final void setKey( String val )
    {
       m_key = val;
    }
    /**
     * Set the attribute.
     * @param val value
     */
    public final void setAttribute( String val )
    {
       m_attribute = val;
    }
    /**
     * the last change was made by...
     * @param val value
     */
    public final void setLastChangedBy( String val )
    {
       m_lastChangedBy = val;
    }
    /**
     * the last change was made on...
     * @param val value
     */
    public final void setLastChangedOn( Timestamp val )
    {
       m_lastChangedOn = val;
    }
    
    /**
     * Object was created by...
     * @param val value
     */
    public final void setCreatedBy( String val )
    {
       m_createdBy = val;
    }
    
    public final Timestamp getCreatedOn()
    {
        return m_createdOn;
    }
    
    /**
     * Object was created at...
     * @param val value
     */
    public final void setCreatedOn( Timestamp val )
    {
        this.m_createdOn = val;
    }
    
}
