package com.beltavia.db.dbengine.skin;

import com.beltavia.utils.TemporaryStorage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Every item is addressed by a module plus file name pair.
 */
public interface IFileStorage {
    void markDeleted(String module, String fileName) throws IOException;

    void saveItem(String module, String fileName, TemporaryStorage.TemporaryStream tempStream)
	    throws IOException;

    void removeDeleted(String module, String fileName) throws IOException;

    /**
     * Size is an int, so items larger than Integer.MAX_VALUE bytes, about 2 GB, cannot be
     * reported.
     */
    int getItemSize(String module, String fileName) throws IOException;

    /**
     * The caller owns the returned stream and must close it.
     */
    InputStream getItemContent(String module, String fileName)
	    throws IOException;

    void deleteItem(String module, String fileName) throws IOException;
    
    /**
     * Calls the handler's nextItem for each item until it returns false, then calls done.
     */
    void traverseFileStorage(IFileStorageTraverseHandler traverseHandler) throws IOException;

    /**
     * 
     * @return true if the filesystem of the file storage is on the local host;
     *         false if it is on a remote host
     */
    public boolean isLocal();

    /**
     * 
     * @return the free space in bytes of the partition where the file storage root directory is located;
     * 		   Long.MAX_VALUE if the free space cannot be determined
     */
    public long getFreeSpace();
    
    /**
     * @return the root directory of the file storage if the file storage is implemented as local file system; null otherwise 
     */
    public String getFsRootDir();
    
}
