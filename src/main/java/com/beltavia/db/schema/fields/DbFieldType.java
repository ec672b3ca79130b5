/*
 * Storage types a DB field or status value can declare.
 */
package com.beltavia.db.schema.fields;

public enum DbFieldType {
    Auto, Boolean, DateTime, Double, Integer, Long, String
}
