/*
 * Holds one legacy item row as ten mutable fields that the constructor fills in order and the
 * getters and setters read or replace one at a time. No field is checked or converted here, and
 * each Date argument is kept as the same object the caller passed, so changing that Date
 * afterwards changes what the record returns. toString joins type code, display name and id into
 * one line.
 */
package com.beltavia.db.dbengine.legacy;

import java.util.Date;

public class ItemRecord {
	private String m_itemId;
	private int m_itemType;
	private String m_displayName;
	private String m_lastChangedBy;
	private Date m_lastChangedOn;
	private Date m_createdOn;
	private boolean m_nativeContent;
	/**
	 * Kept exactly as the caller supplies it; nothing in this class computes, checks or compares
	 * it.
	 */
	private String m_pwdHash;
	/**
	 * Lock owner and lock time are separate fields that nothing here keeps in step, so one may be
	 * null while the other is set.
	 */
	private String m_lockedBy;
	private Date m_lockedOn;

	/**
	 * Arguments are assigned by position, so swapping two String or two Date arguments still
	 * compiles but stores them in the wrong fields.
	 */
	public ItemRecord(String itemId, int itemType, String displayName,
			String lastChangedBy, Date lastChangedOn, Date createdOn,
			boolean nativeContent, String pwdHash, String lockedBy,
			Date lockedOn) {
		m_itemId = itemId;
		m_itemType = itemType;
		m_displayName = displayName;
		m_lastChangedBy = lastChangedBy;
		m_lastChangedOn = lastChangedOn;
		m_createdOn = createdOn;
		m_nativeContent = nativeContent;
		m_pwdHash = pwdHash;
		m_lockedBy = lockedBy;
		m_lockedOn = lockedOn;
	}

	/**
	 * @return the itemId
	 */
	public final String getItemId() {
		return m_itemId;
	}

	/**
	 * @param itemId
	 *            the itemId to set
	 */
	public final void setItemId(String itemId) {
		m_itemId = itemId;
	}

	/**
	 * @return the itemType
	 */
	public final int getItemType() {
		return m_itemType;
	}

	/**
	 * @param itemType
	 *            the itemType to set
	 */
	public final void setItemType(int itemType) {
		m_itemType = itemType;
	}

	/**
	 * @return the displayName
	 */
	public final String getDisplayName() {
		return m_displayName;
	}

	/**
	 * @param displayName
	 *            the displayName to set
	 */
	public final void setDisplayName(String displayName) {
		m_displayName = displayName;
	}

	/**
	 * @return the lastChangedBy
	 */
	public final String getLastChangedBy() {
		return m_lastChangedBy;
	}

	/**
	 * @param lastChangedBy
	 *            the lastChangedBy to set
	 */
	public final void setLastChangedBy(String lastChangedBy) {
		m_lastChangedBy = lastChangedBy;
	}

	/**
	 * @return the lastChangedOn
	 */
	public final Date getLastChangedOn() {
		return m_lastChangedOn;
	}

	/**
	 * @param lastChangedOn
	 *            the lastChangedOn to set
	 */
	public final void setLastChangedOn(Date lastChangedOn) {
		m_lastChangedOn = lastChangedOn;
	}

	/**
	 * @return the createdOn
	 */
	public final Date getCreatedOn() {
		return m_createdOn;
	}

	/**
	 * @param createdOn
	 *            the createdOn to set
	 */
	public final void setCreatedOn(Date createdOn) {
		m_createdOn = createdOn;
	}

	public final boolean isNativeContent() {
		return m_nativeContent;
	}

	public final void setNativeContent(boolean nativeContent) {
		m_nativeContent = nativeContent;
	}

	public final String getPwdHash() {
		return m_pwdHash;
	}

	public final void setPwdHash(String pwdHash) {
		m_pwdHash = pwdHash;
	}

	public final String getLockedBy() {
		return m_lockedBy;
	}

	public final void setLockedBy(String lockedBy) {
		m_lockedBy = lockedBy;
	}

	public final Date getLockedOn() {
		return m_lockedOn;
	}

	public final void setLockedOn(Date lockedOn) {
		m_lockedOn = lockedOn;
	}
	
	 public String toString() {
	        // Built from the getters; for type 50, name "Offer" and id "a1" the result is "50:
	        // Offer(a1)", and a null name or id prints as "null".
	        return getItemType() + ": " + getDisplayName() + "(" + getItemId() + ")";
	    }

}
