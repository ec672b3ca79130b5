/*
 * Immutable name and value pair for one system parameter of a legacy backup; toString joins them
 * as name=value, so a null value prints as name=null.
 */
package com.beltavia.db.dbengine.legacy;

/**
 * System parameter of a legacy backup
 */
public final class ParameterRecord {

	private final String m_name;
	private final String m_value;

	public ParameterRecord(String name, String value) {
		m_name = name;
		m_value = value;
	}

	public final String getName() {
		return m_name;
	}

	public final String getValue() {
		return m_value;
	}

	public String toString() {
		return m_name + "=" + m_value;
	}
}
