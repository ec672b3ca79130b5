package com.beltavia.db.dbengine.legacy;

/**
 * Mutable holder for one rule row. No field is validated, and nothing here acts on enabled or
 * stopProcessing.
 */
public class RuleRecord {
	private String m_itemId;
	private int m_seqNo;
	private String m_groupId;
	private boolean m_enabled;
	private int m_ruleId;
	private boolean m_stopProcessing;
	private String m_extraInfo;
	
	/**
	 * Positional arguments alternate int and boolean types (seqNo, enabled, ruleId,
	 * stopProcessing). Swapping seqNo with ruleId, or the two booleans, still compiles.
	 */
	public RuleRecord(String itemId, int seqNo, String groupId, boolean enabled, int ruleId, boolean stopProcessing, String extraInfo) {
		m_itemId = itemId;
		m_seqNo = seqNo;
		m_groupId = groupId;
		m_enabled = enabled;
		m_ruleId = ruleId;
		m_stopProcessing = stopProcessing;
		m_extraInfo = extraInfo;
	}

	/**
	 * @return the itemId
	 */
	public final String getItemId() {
		return m_itemId;
	}

	/**
	 * @param itemId the itemId to set
	 */
	public final void setItemId(String itemId) {
		m_itemId = itemId;
	}

	/**
	 * @return the seqNo
	 */
	public final int getSeqNo() {
		return m_seqNo;
	}

	/**
	 * @param seqNo the seqNo to set
	 */
	public final void setSeqNo(int seqNo) {
		m_seqNo = seqNo;
	}

	/**
	 * @return the groupId
	 */
	public final String getGroupId() {
		return m_groupId;
	}

	/**
	 * @param groupId the groupId to set
	 */
	public final void setGroupId(String groupId) {
		m_groupId = groupId;
	}

	/**
	 * @return the enabled
	 */
	public final boolean isEnabled() {
		return m_enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public final void setEnabled(boolean enabled) {
		m_enabled = enabled;
	}

	/**
	 * @return the ruleId
	 */
	public final int getRuleId() {
		return m_ruleId;
	}

	/**
	 * @param ruleId the ruleId to set
	 */
	public final void setRuleId(int ruleId) {
		m_ruleId = ruleId;
	}

	/**
	 * @return the stopProcessing
	 */
	public final boolean isStopProcessing() {
		return m_stopProcessing;
	}

	/**
	 * @param stopProcessing the stopProcessing to set
	 */
	public final void setStopProcessing(boolean stopProcessing) {
		m_stopProcessing = stopProcessing;
	}

	/**
	 * @return the extraInfo
	 */
	public final String getExtraInfo() {
		return m_extraInfo;
	}

	/**
	 * @param extraInfo the extraInfo to set
	 */
	public final void setExtraInfo(String extraInfo) {
		m_extraInfo = extraInfo;
	}	

	
}
