/*
 * Holds one list row: its item id, database record id, class name, and a map of column values
 * filled through putValue. getDbItem lazily creates the holder, then asks the skin from DBFactory
 * to load the item by those three values inside BlockingDbCall. It stores the result in the holder
 * and returns it. getConcreteBean calls getDbItem with a null connection and returns null after
 * logging a warning on any failure. toString reads the holder to report whether a loaded item is
 * kept.
 */
package com.beltavia.db.dbengine.pageable;

import com.jgoodies.binding.beans.IAbstractBean;
import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.dbengine.skin.IDBSkin;
import com.beltavia.db.domain.IDBClass;
import com.beltavia.system.tools.Mutable;
import com.beltavia.system.tools.MutableObject;
import com.beltavia.utils.BlockingDbCall;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ListDataObject<T extends IDBClass> implements IAbstractBean<T> {

    private final static Logger LOGGER = LoggerFactory.getLogger(ListDataObject.class);

    private final static boolean CASE_SENSITIVE_COLUMNS = false;

    private final String m_itemId;
    private final Object m_dbRecordId;
    private final String m_dbClassName;
    /**
     * Column values keyed by name; because it is a HashMap, getFieldNames returns names in no
     * fixed order.
     */
    private final HashMap<String, Object> m_columns;

    /* the database item */
    private Mutable<T> m_dbItemHolder;

    /**
     * Creates a new ListDataObject instance.
     * 
     * @param itemId
     * @param dbId
     * @param dbClassName
     * @param size
     */
    public ListDataObject(final String itemId, final Object dbId, final String dbClassName, int size) {
        m_itemId = itemId;
        m_dbRecordId = dbId;
        m_dbClassName = dbClassName;
        // size only sets the map's initial capacity; more columns than that still fit.
        m_columns = new HashMap<String, Object>(size);
    }

    /* ------------------------------------ gets and sets ------------------------------------ */

    public String getDbClassName() {
        return m_dbClassName;
    }

    public String[] getFieldNames() {
        return m_columns.keySet().toArray(new String[m_columns.size()]);
    }

    public boolean hasColumn(final String name) {
        // This tells a missing column apart from one stored with a null value, since getValue
        // returns null for both.
        return m_columns.keySet().contains(name);
    }

    public void putValue(final String name, final Object value) {
        m_columns.put(name, value);
    }

    public Object getValue(final String name) {
        return m_columns.get(name);
    }

    public Object getDbRecordId() {
        return m_dbRecordId;
    }

    public T getDbItem(final DBConnection<?> context) throws Exception {
        // The holder is created on first use and kept afterwards.
        if (m_dbItemHolder == null) {
            m_dbItemHolder = new MutableObject<T>();
        }

        IDBSkin<?> skin = DBFactory.getInstance().getSkin();

        // Each call runs a fresh load through the skin. The holder keeps only the latest result,
        // which toString then reports.
        T dbItem = BlockingDbCall.perform(() -> {
            /*
             * can throw an exception which will be thrown again by BlockingDBCall
             */
            return (T) skin.loadItemById(m_itemId, m_dbRecordId, m_dbClassName, context);
        });

        m_dbItemHolder.setValue(dbItem);

        return m_dbItemHolder.getValue();
    }

    public String getItemId() {
        return m_itemId;
    }

    @Override
    public T getConcreteBean() {
        try {
            // Passes a null connection context on to loadItemById.
            return getDbItem(null);
        } catch (Throwable e) {
            LOGGER.warn("Unable to retrieve concrete bean! - {}", e.toString());
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder bld = new StringBuilder("ListDataObject for ");
        bld.append(m_dbClassName).append(", id=").append(m_itemId);
        if (m_dbItemHolder == null || m_dbItemHolder.getValue() == null)
            bld.append(" no cached dbItem");
        else
            bld.append(" dbItem cached");
        return bld.toString();
    }
}
