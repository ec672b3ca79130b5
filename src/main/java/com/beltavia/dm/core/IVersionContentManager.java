package com.beltavia.dm.core;

import com.beltavia.db.domain.DBItemWithContent;
import com.beltavia.utils.TemporaryStorage;

/**
 * Version history of item content. Each version has fields as XML and a content stream, looked up
 * by item id and version id. DummyVersionContentManager stores nothing.
 */
public interface IVersionContentManager {
   
    /**
     * Must be called on MANAGER_LOGICA actor
     * 
     * Saves a version of the provided item.
     */
    void saveVersion(DBItemWithContent item, TemporaryStorage.TemporaryStream tempContentStream, String userId);
    
    
    /**
     * Must be called on MANAGER_LOGICA actor
     * 
     * Saves a version of the item with the given id.
     */
    void saveVersion(String itemId , byte[] fieldsXml, TemporaryStorage.TemporaryStream tempContentStream, String userId);
    

    /**
     * Must be called on MANAGER_LOGICA actor
     * 
     * Deletes versions of provided item 
     */
    void deleteItem(String itemId);
    
    
    /**
     * Must be called on MANAGER_LOGICA actor
     * 
     * Provides versions of provided item 
     */
    ContentVersionInfo[] getItemVersions(String itemId);
    
    
    /**
     * Must be called on MANAGER_LOGICA actor
     * 
     * Provides xml representation of fields of the given version
     */
    byte[] getVersionFields(String itemId, String versionId);
    
    
    /**
     * Must be called on MANAGER_LOGICA actor
     * 
     * Provides content of the version in terms of {@link TemporaryStorage.TemporaryStream}
     */
    TemporaryStorage.TemporaryStream getVersionContent(String itemId, String versionId);
}
