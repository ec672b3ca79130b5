/*
 * Holds one property of a legacy item as name, numeric type code and text value, and turns that
 * text into a typed Java object on request. getBoxedValue picks the conversion by type code and
 * swallows each parse failure, substituting a default instead of throwing. Date texts are read
 * with a fresh GMT formatter from getDateFormat.
 */
package com.beltavia.db.dbengine.legacy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class PropertyRecord {

	private String m_itemId;
	private String m_propertyName;
	/**
	 * Codes 1 to 4 select integer, double, boolean and date conversion in getBoxedValue; any other
	 * code keeps the raw string.
	 */
	private int m_propertyType;  
	private String m_propertyValue;

	public PropertyRecord(String itemId, String propertyName,
			int propertyType, String propertyValue) {
		super();
		m_itemId = itemId;
		m_propertyName = propertyName;
		m_propertyType = propertyType;
		m_propertyValue = propertyValue;
	}

	public final String getItemId() {
		return m_itemId;
	}

	public final void setItemId(String itemId) {
		m_itemId = itemId;
	}

	public final String getPropertyName() {
		return m_propertyName;
	}

	public final void setPropertyName(String propertyName) {
		m_propertyName = propertyName;
	}

	public final int getPropertyType() {
		return m_propertyType;
	}

	public final void setPropertyType(int propertyType) {
		m_propertyType = propertyType;
	}

	public final String getPropertyValue() {
		return m_propertyValue;
	}

	public final void setPropertyValue(String propertyValue) {
		m_propertyValue = propertyValue;
	}
	
	public String toString() {
		return m_propertyName + "(" + m_propertyType + "): " + m_propertyValue;
	}
	
	 public Object getBoxedValue() {
	        Object retValue;
	        switch (getPropertyType()) {
	        case 1: // integer
	            Integer intValue = 0;
	            try {
	                // A null or non-numeric value such as "12a" throws here, leaving the result at
	                // 0.
	                intValue = Integer.valueOf(getPropertyValue());
	            } catch (Throwable ignNoNumber) {
	            }
	            retValue = intValue;
	            break;
	            
	        case 2: // double
	            Double dblValue = 0.0d;
	            try {
	                // A null value makes Double.valueOf throw a NullPointerException, which the
	                // Throwable catch also absorbs, giving 0.0.
	                dblValue = Double.valueOf(getPropertyValue());
	            } catch (Throwable ignNoNumber) {
	            }
	            retValue = dblValue;
	            break;
	            
	        case 3: // boolean
	            Boolean blnValue = false;
	            try {
	                // Boolean.valueOf does not throw: only "true" in any letter case gives true,
	                // while "yes", "1" or null give false.
	                blnValue = Boolean.valueOf(getPropertyValue());
	            } catch (Throwable ignWrongValue) {
	            }
	            retValue = blnValue;
	            break;
	            
	        case 4: // date/time
	            Date dtValue = null;
	            try {
	                dtValue = getDateFormat().parse(getPropertyValue());
	                Calendar cal = Calendar.getInstance();
	                cal.setTime(dtValue);
	                // A year before 1850 is replaced by new Date(0L), the epoch; the year is read
	                // through the default zone's Calendar. Text that fails to parse leaves the
	                // result null.
	                if (cal.get(Calendar.YEAR) < 1850) dtValue = new Date(0L);
	            } catch (Throwable ignNoDate) {
	            }
	            retValue = dtValue;
	            break;
	            
	        default:
	            // Covers type 0 and every unknown code, and returns null when the value is null.
	            retValue = getPropertyValue();
	        }
	        return (retValue);
	    }
	 
	 private static SimpleDateFormat getDateFormat() {
		 // The Z part expects an offset such as +0200, as in "2021-06-30 14:05:00.250+0200". A new
		 // formatter is built per call because SimpleDateFormat keeps mutable parse state and must
		 // not be shared between threads.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
		 sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		 return sdf;
	    }

	
}
