/*
 * Holds what backup providers share: the names of the backup's entries, the tag and attribute
 * names for parameter and plink records, and two helpers. getDBConnection asks the factory's
 * current skin for a connection tied to the given creator class, and ensureExtension makes a file
 * name end with a given extension.
 */
package com.beltavia.db.dbengine;

/**
 * The abstract base class for the Backup informationexchange provider
 *
 */
public abstract class AbstractBackupProvider implements IBackupProvider {
    public static final String PLINK_COUNTER_ENTRY_NAME = "plink.recordcounter";//$NON-NLS-1$
    public static final String PLINKS_ENTRY_NAME = "plink.records";//$NON-NLS-1$
    public static final String PARAMETERS_ENTRY_NAME= "sys.parameters";//$NON-NLS-1$
    public static final String SNAPSHARE_CONFIG_NAME= "SnapShare.dat"; //$NON-NLS-1$
    
    protected static final String TAG_PARAMETERS = "parameters";//$NON-NLS-1$
    protected static final String TAG_LONG_PARAM = "long";//$NON-NLS-1$
    protected static final String TAG_STRING_PARAM = "string";//$NON-NLS-1$

    protected static final String ATTR_NAME ="name";//$NON-NLS-1$
    protected static final String ATTR_VALUE = "value";//$NON-NLS-1$
    protected static final String ATTR_VERSION="version";//$NON-NLS-1$
    
    protected static final String TAG_PLINK = "plink";//$NON-NLS-1$
    protected static final String ATTR_LID = "lid";//$NON-NLS-1$
    protected static final String ATTR_PCN = "pcn";//$NON-NLS-1$
    protected static final String ATTR_CCN = "ccn";//$NON-NLS-1$
    protected static final String ATTR_PID = "pid";//$NON-NLS-1$
    protected static final String ATTR_CID = "cid";//$NON-NLS-1$
    
    protected static final int PARAMS_VERSION = 1;
    /**
     * returns the DBConnection from DBFactory
     * @return
     */
    protected final DBConnection<?> getDBConnection(Class<?> creatorClazz) {
        return DBFactory.getInstance().getSkin().newDbConnection(creatorClazz);
    }
    

    /**
     * Only the name is lowercased before the check, so "DATA.ZIP" with "zip" is left as is. The
     * check has no dot, so "myzip" already ends with "zip" and is returned unchanged.
     */
    protected static String ensureExtension(String fileName, String extension) {
        String truename = fileName;
        if(!truename.toLowerCase().endsWith(extension)) {
            // A trailing dot is reused, so "backup." gives "backup.zip" rather than "backup..zip",
            // and "backup" gives "backup.zip".
            if(truename.endsWith(".")){//$NON-NLS-1$
                truename = truename + extension;
            } else {
                truename = truename + "." + extension;//$NON-NLS-1$
            }
        }
        return truename;
    }
}
