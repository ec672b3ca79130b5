/*
 * Abstract view of one record of a named table, whose fields are read, written, tested and listed
 * by name.
 */
package com.beltavia.db.dbengine.skin;

import java.util.Iterator;

public interface DatabaseRecord {

    public String getTableName();

    public Object getFieldValue(String name) throws Exception;

    public void setFieldValue(String name, Object value) throws Exception;

    public boolean hasField(String name);

    public Iterator<String> getFieldsIterator();
}
