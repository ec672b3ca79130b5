/*
 * Implements IVersionContentManager without storing anything. Saves and deletes do nothing, the
 * version list is an empty array, and field and content lookups return null for any id.
 */
package com.beltavia.dm.core;

import com.beltavia.db.domain.DBItemWithContent;
import com.beltavia.utils.TemporaryStorage;

public class DummyVersionContentManager implements IVersionContentManager {

    @Override
    public void saveVersion(DBItemWithContent item, TemporaryStorage.TemporaryStream tempContentStream, String userId) {
    }

    @Override
    public void deleteItem(String itemId) {
    }

    @Override
    public void saveVersion(String itemId, byte[] fieldsXML, TemporaryStorage.TemporaryStream tempContentStream, String userId) {
    }

    @Override
    public ContentVersionInfo[] getItemVersions(String itemId) {
        // An empty array, not null, so callers can iterate it without a check.
        return new ContentVersionInfo[] {};
    }

    @Override
    public byte[] getVersionFields(String itemId, String versionId) {
        return null;
    }

    @Override
    public TemporaryStorage.TemporaryStream getVersionContent(String itemId, String versionId) {
        return null;
    }

}
