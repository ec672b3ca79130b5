/*
 * Holds one status entry of a legacy item: a key with a typed text value plus who changed it and
 * when, with no setters, so fields stay as constructed. The TYPE_ constants name the type codes;
 * the typed getters check the stored code and hasValue before parsing and report a mismatch as
 * WrongValueException. getObjectValue is the lenient path, returning null and logging instead of
 * throwing.
 */
package com.beltavia.db.dbengine.legacy;

import com.beltavia.db.exceptions.WrongValueException;
import com.beltavia.system.tools.StringTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StatusRecord {
	private final Logger LOGGER = LoggerFactory.getLogger(StatusRecord.class);
	public static final int TYPE_STRING = 0;
	public static final int TYPE_INTEGER = 1;
	public static final int TYPE_DOUBLE = 2;
	public static final int TYPE_BOOLEAN = 3;
	public static final int TYPE_DATE = 4;
	
	private String m_itemId;
	private String m_key;
	private int m_statusType;
	private String m_statusValue;
	private String m_changedBy;
	private Date m_changedOn;
	private Date m_createdOn;
	
	public StatusRecord(String itemId, 
                        String key,
                        int type, 
                        String value, 
                        String changedBy,
                        Date changedOn,
                        Date createdOn) {
		
		m_itemId = itemId;
		m_key = key;
		m_statusType = type;
		m_statusValue = value;
		m_changedBy = changedBy;
		m_changedOn = changedOn;
		m_createdOn = createdOn;
	}

	/**
	 * @return the itemId
	 */
	public final String getItemId() {
		return m_itemId;
	}

	/**
	 * @return the key
	 */
	public final String getKey() {
		return m_key;
	}

	/**
	 * @return the statusType
	 */
	public final int getStatusType() {
		return m_statusType;
	}

	/**
	 * @return the changedBy
	 */
	public final String getChangedBy() {
		return m_changedBy;
	}

	/**
	 * @return the changedOn
	 */
	public final Date getChangedOn() {
		return m_changedOn;
	}

	/**
	 * @return the createdOn
	 */
	public final Date getCreatedOn() {
		return m_createdOn;
	}
	
	public boolean hasValue() {
		// Every typed getter and getObjectValue rely on this check; what counts as having a value
		// is decided by StringTools.hasValue.
		return StringTools.hasValue(m_statusValue);
	}
	
	public final String getStringValue() {
		return m_statusValue;
	}
	
	public final int getIntValue() throws WrongValueException {
		// Passes only TYPE_INTEGER records with a value; text like "4.5" still reaches parseInt
		// and escapes as an unchecked NumberFormatException.
		if (m_statusType != TYPE_INTEGER ||!hasValue()) {
			throw new WrongValueException(getKey(), "Value type of status" + getKey() + " is not integer");
		}
		
		return Integer.parseInt(m_statusValue);
	}
	
	public final double getDoubleValue() throws WrongValueException {
		// Integer records are accepted too, because their text parses as a double: "42" yields
		// 42.0.
		if ((m_statusType != TYPE_DOUBLE && m_statusType != TYPE_INTEGER) || !hasValue()) {
			throw new WrongValueException(getKey(), "Value type of status" + getKey() + " is not double");
		}
		
		return Double.parseDouble(m_statusValue);
	}
	
	public final boolean getBooleanValue() throws WrongValueException {
		if (m_statusType != TYPE_BOOLEAN || !hasValue()) {
			throw new WrongValueException(getKey(), "Value type of status" + getKey() + " is not boolean");
		}
		
		// Yields true only for "true" ignoring case; any other text yields false without an error.
		return Boolean.parseBoolean(m_statusValue);
	}
	
	public final Date getDateValue() throws WrongValueException {
		
		try {
			if (m_statusType != TYPE_DATE || !hasValue()) {
				throw new WrongValueException(getKey(), "Value type of status" + getKey() + " is not date");
			}
			
			return getDateFormat().parse(m_statusValue);
			
		}catch (WrongValueException e) {
			throw e;
		}catch (Exception e) {
			// Parse failures, such as text without a zone offset, arrive here and keep the
			// original exception as cause.
			throw  new WrongValueException(getKey(), "Error parsing date value", e);
		}
		
	}
	
	public final Object getObjectValue() {
		try {
			if (!hasValue())
				return null;
			
			switch (m_statusType) {
			case TYPE_INTEGER:
				return Integer.valueOf(m_statusValue);
			case TYPE_DOUBLE:
				return Double.valueOf(m_statusValue);
			case TYPE_BOOLEAN:
				return Boolean.valueOf(m_statusValue);
			case TYPE_DATE:
				return getDateFormat().parse(m_statusValue);
			default:
				// TYPE_STRING and any unknown code return the raw text.
				return m_statusValue;
			}
		}catch (Exception e) {
			// Every parse failure ends here, so callers get null just as for an absent value and
			// cannot tell the two apart.
			LOGGER.warn("Error parsing status value '{}' into {}", m_statusValue, toHumanForm(m_statusType));
			return null;
		}
	}
	
	
	
	private String toHumanForm(int statusType) {
		switch (statusType) {
		case TYPE_STRING:
			return "String";
		case TYPE_INTEGER:
			return "Integer";
		case TYPE_DOUBLE:
			return "Double";
		case TYPE_BOOLEAN:
			return "Boolean";
		case TYPE_DATE:
			return "Date";
		default:
			// Used only in the warning above; an unknown code such as 7 prints with its number.
			return  "Unknwn type " + Integer.toString(statusType);
		}
		
		
	}
	
	private static SimpleDateFormat getDateFormat() {
		 // Same pattern and GMT zone as PropertyRecord, so both read one text form; rebuilt per
		 // call because SimpleDateFormat must not be shared between threads.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
		 sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		 return sdf;
	    }
	

}
