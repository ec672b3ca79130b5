package com.beltavia.db.dbengine.skin;

/**
 * Return false from nextItem to end traversal early. done receives whether traversing succeeded.
 */
public interface IFileStorageTraverseHandler
{
    /**
     * Called for each retrieved item.
     * @param dir The directory name.
     * @param fileName The file name.
     * @return Flag indicating if traversing shall continue.
     */
    public boolean nextItem(String dir, String fileName);
    
    /**
     * Called at end of traverse. 
     * @param success Returns the state of the traversing.
     */
    public void done(boolean success);
}
