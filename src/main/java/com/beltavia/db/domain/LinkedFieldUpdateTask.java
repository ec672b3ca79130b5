/*
 * A value object naming one field of a child class reached through a link. Tasks with equal parts
 * count as equal, so hash-based collections hold each such task once.
 */
package com.beltavia.db.domain;

public class LinkedFieldUpdateTask {
	private final String m_linkId;
	private final String m_childDbClassName;
	private final String m_fieldName;
	
	public LinkedFieldUpdateTask( String childLinkId, String childDbClassName, String childFieldName ) {
		m_linkId = childLinkId;
		m_fieldName = childFieldName;
		m_childDbClassName = childDbClassName;
	}
	
	public String getLinkId() {
		return m_linkId;
	}
	
	public String getFieldName() {
		return m_fieldName;
	}
	
	public String getChildDbClassName() {
		return m_childDbClassName;
	}
	
	/**
	 * This string is the key for both equality and hashing. For example, ("L1", "Doc", "title")
	 * gives "L1:Doc:title", and null parts appear as "null".
	 */
	public String toString() {
		return this.m_linkId+":"+this.m_childDbClassName+":"+this.m_fieldName;
	}
	
	public int hashCode() {
		return toString().hashCode();
	}
	
	public boolean equals( Object obj) {
		if( obj == null )
			return false;
		else if( obj == this )
			return true;
		else if( obj instanceof LinkedFieldUpdateTask )
			return toString().equals(obj.toString());
		else
			return false;
	}
	
	
}
