/*
 * Implements IFileStorage so that every content operation fails with an IOException saying the
 * file storage is not properly initialized. The three query methods do not throw: isLocal reports
 * true, getFreeSpace 0 and getFsRootDir null.
 */
package com.beltavia.dm.core;

import com.beltavia.db.dbengine.skin.IFileStorage;
import com.beltavia.db.dbengine.skin.IFileStorageTraverseHandler;
import com.beltavia.utils.TemporaryStorage;

import java.io.IOException;
import java.io.InputStream;

public class DummyFileStorage implements IFileStorage {

    private static final String FILE_STORAGE_IS_NOT_PROPERLY_INITIALIZED = "File storage is not properly initialized";

    @Override
    public void markDeleted(String dbClassName, String itemId) throws IOException {
        throw new IOException(FILE_STORAGE_IS_NOT_PROPERLY_INITIALIZED);
    }

    @Override
    public void saveItem(String dbClassName, String itemId, TemporaryStorage.TemporaryStream tempContentStream) throws IOException {
        throw new IOException(FILE_STORAGE_IS_NOT_PROPERLY_INITIALIZED);
    }

    @Override
    public void removeDeleted(String dbClassName, String itemId) throws IOException {
        throw new IOException(FILE_STORAGE_IS_NOT_PROPERLY_INITIALIZED);
    }

    @Override
    public int getItemSize(String dbClassName, String itemId) throws IOException {
        throw new IOException(FILE_STORAGE_IS_NOT_PROPERLY_INITIALIZED);
    }

    @Override
    public InputStream getItemContent(String dbClassName, String itemId) throws IOException {
        throw new IOException(FILE_STORAGE_IS_NOT_PROPERLY_INITIALIZED);
    }

    @Override
    public void deleteItem(String dbClassName, String itemId) throws IOException {
        throw new IOException(FILE_STORAGE_IS_NOT_PROPERLY_INITIALIZED);
    }

    @Override
    public void traverseFileStorage(IFileStorageTraverseHandler callback) throws IOException {
        throw new IOException(FILE_STORAGE_IS_NOT_PROPERLY_INITIALIZED);
    }

    /**
     * Reports local storage even though no storage exists behind this class.
     */
    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public long getFreeSpace() {
        // Zero free space is returned rather than an exception.
        return 0;
    }

    @Override
    public String getFsRootDir() {
        // Callers must handle a null root directory.
        return null;
    }

}
