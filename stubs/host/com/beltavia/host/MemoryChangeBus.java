/*
 * Stand-in for the bus (IDBChangeFactory) that tells the other clients of a database of a change: here
 * the reports of this session and the events raised for other sessions go to the handlers in this process.
 */
package com.beltavia.host;

import com.beltavia.service.BusSubscribable;
import com.beltavia.service.DbChangeData;
import com.beltavia.service.DbChangeEvent;
import com.beltavia.service.DbChangeType;
import com.beltavia.service.DbFieldChangeEvent;
import com.beltavia.service.FieldChangeData;
import com.beltavia.service.IDBChangeEventDispatcher;
import com.beltavia.service.IDBChangeFactory;
import com.beltavia.service.IDBChangeRaise;
import com.beltavia.service.IDBChangeReport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MemoryChangeBus implements IDBChangeFactory, IDBChangeEventDispatcher, IDBChangeRaise, IDBChangeReport {

    public static final String SESSION_ID = "memory-session";

    private final List<BusSubscribable<DbChangeData>> m_changeHandlers = new CopyOnWriteArrayList<BusSubscribable<DbChangeData>>();
    private final List<BusSubscribable<FieldChangeData>> m_fieldHandlers = new CopyOnWriteArrayList<BusSubscribable<FieldChangeData>>();

    @Override
    public IDBChangeEventDispatcher getDBChangeDispatcher() {
        return this;
    }

    @Override
    public IDBChangeReport getDBChangeReporter() {
        return this;
    }

    @Override
    public String getClientSessionId() {
        return SESSION_ID;
    }

    @Override
    public void registerDbChangeHandler(BusSubscribable<DbChangeData> handler) {
        m_changeHandlers.add(handler);
    }

    @Override
    public void unregisterDbChangeHandler(BusSubscribable<DbChangeData> handler) {
        m_changeHandlers.remove(handler);
    }

    @Override
    public void registerDbFieldChangeHandler(BusSubscribable<FieldChangeData> handler) {
        m_fieldHandlers.add(handler);
    }

    @Override
    public void unregisterDbFieldChangeHandler(BusSubscribable<FieldChangeData> handler) {
        m_fieldHandlers.remove(handler);
    }

    @Override
    public void raiseEvent(DbChangeData data) {
        for (BusSubscribable<DbChangeData> handler : m_changeHandlers) {
            handler.handle(new DbChangeEvent(data));
        }
    }

    @Override
    public void raiseEvent(FieldChangeData data) {
        for (BusSubscribable<FieldChangeData> handler : m_fieldHandlers) {
            handler.handle(new DbFieldChangeEvent(data));
        }
    }

    @Override
    public void itemChanged(String dbClassName, String itemId, String dbSessionId) {
        raiseEvent(new DbChangeData(DbChangeType.Update, dbClassName, itemId, dbSessionId));
    }

    @Override
    public void itemDeleted(String dbClassName, String itemId, String dbSessionId) {
        raiseEvent(new DbChangeData(DbChangeType.Delete, dbClassName, itemId, dbSessionId));
    }

    @Override
    public void itemFieldChanged(String dbClassName, String itemId, String fieldName, String stringValue, String dbSessionId) {
        raiseEvent(new FieldChangeData(dbClassName, itemId, fieldName, dbSessionId, stringValue));
    }

    @Override
    public void documentDeleted(String itemId, String formAlias, String dbKey, int pageNo, String dbSessionId, String document) {
        throw new UnsupportedOperationException("Not used by the library");
    }

    @Override
    public void documentExported(String itemId, String formAlias, String dbKey, int pageNo, String dbSessionId, String document) {
        throw new UnsupportedOperationException("Not used by the library");
    }

    @Override
    public void shutdown() {
        m_changeHandlers.clear();
        m_fieldHandlers.clear();
    }
}
