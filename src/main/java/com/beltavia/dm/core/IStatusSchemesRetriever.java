/*
 * Contract for status handling on DBItems. It reports whether observing and persistence are
 * enabled and observes state changes. It also returns a status field for a schema and the field
 * schemas for an item in a given state, keyed by string.
 */
package com.beltavia.dm.core;

import com.beltavia.db.domain.DBItem;
import com.beltavia.db.domain.StatusField;
import com.beltavia.db.schema.statuses.StatusFieldSchema;

import java.util.Map;

public interface IStatusSchemesRetriever {

    public boolean isObserverEnabled();

    public boolean isPersistenceLayerEnabled();

    public void observeStatuses(DBItem item, String originalCommitedState, String initialState,
            String... originalChangedStatuses);

    public StatusField<?> getStatusField(StatusFieldSchema statusFieldSchema,
            DBItem item);

    public Map<String, StatusFieldSchema> getFieldSchemes(DBItem dbItem, String state) throws Exception;
}
