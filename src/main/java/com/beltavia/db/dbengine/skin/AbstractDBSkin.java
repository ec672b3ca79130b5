package com.beltavia.db.dbengine.skin;

import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.dbengine.IProgressStatus;
import com.beltavia.db.schema.DBClassMetaInfo;
import com.beltavia.db.schema.fields.IDbField;
import com.beltavia.service.DBClassFactoryServiceHelper;

/**
 * The abstract class implementing some methods that might be the same for some specific implementations of the
 * {@link IDBSkin} interface.
 * <p>
 * Implementors are free to use it or not and only honor the public interface {@link IDBSkin}.
 * </p>
 *
 */
public abstract class AbstractDBSkin<T> implements IDBSkin<T> {
    /**
     * The auto-generated unique id of this database installation.
     */
    public static final String PARAM_INSTALLATION_ID = "Installation.ID";
    /**
     * Unlike the user and password, the URL is not final because setUrl can replace it after
     * construction.
     */
    private String m_url;
    private final String m_user;
    private final String m_password;
    /**
     * The handler that allows to react on database upgrades.
     */
    private final IDBUpgradeHandler2 m_upgradeHandler2;
    /**
     * The schema version used during the upgrade.
     */
    public static final String PARAM_SCHEMA_VERSION = "schema.version";

    protected AbstractDBSkin(String url, String userName, String password, IDBUpgradeHandler2 upgradeHandler) {
        this.m_url = url;
        this.m_user = userName;
        this.m_password = password;
        this.m_upgradeHandler2 = upgradeHandler;
    }

    protected final String getUrl() {
        return m_url;
    }

    protected final void setUrl(String url) {
        this.m_url = url;
    }

    protected final String getUser() {
        return m_user;
    }

    protected final String getPassword() {
        return m_password;
    }

    protected final IDBUpgradeHandler2 getUpgradeHandler2() {
        return m_upgradeHandler2;
    }

    /**
     * The factory is looked up on each call instead of being cached in the skin.
     */
    protected final DBFactory getDbFactory() {
        return DBFactory.getInstance();
    }

    /**
     * Determines if the <code>meta</code> argument represents the DBItem
     * 
     * @param meta
     *            metainformation of the class to check.
     * @return <code>true</code> if the <code>meta</code> argument represents DBItem class or any of its derived sub
     *         classes.
     */

    public boolean isDbItem(DBClassMetaInfo meta) {
        if (meta == null) {
            return false;
        }
        String className = meta.getClassName();
        // Follows the superclass chain by name. It stops with false when a class has no superclass
        // name or when its meta info lookup returns null.
        while ((className != null) && (meta != null)) {
            if ("DBItem".equals(className)) {
                return true;
            }
            className = meta.getSuperClassName();
            if (null != className) {
                meta = DBClassFactoryServiceHelper.getMetaInfo(className);
            } else {
                meta = null;
            }
        }
        return false;
    }

    /**
     * Reports the current operation to the callback, if any; failures of the callback are ignored.
     * 
     * @param callback
     * @param message
     */
    protected void reportStep(IProgressStatus callback, String message) {
        // Catching Throwable means a failing progress listener cannot abort the operation it is
        // watching. Errors thrown by the listener are swallowed as well.
        if (callback != null) {
            try {
                callback.currentOperation(message);
            } catch (Throwable e) {
                // Ignore
            }
        }
    }

    /**
     * Reports the current progress to the callback, if any; failures of the callback are ignored.
     * 
     * @param callback
     * @param action
     */
    protected void reportProgress(IProgressStatus callback, double action) {
        // Like reportStep, a null callback is skipped and any Throwable from the callback is
        // dropped.
        if (callback != null) {
            try {
                callback.currentProgress(action);
            } catch (Throwable e) {
                // Ignore
            }
        }
    }

    /**
     * Determines if the DBClass represented by <code>dbClassName</code> contains the field specified by the
     * <code>fieldName</code>.
     *
     * @param dbClassName
     *            the name of the class we want to check for the field.
     * @param fieldName
     *            the name of the field to check.
     * @return <code>true</code> if the field <code>fieldName</code> exists in the DBClass <code>dbClassName</code>,
     *         <code>false</code> otherwise.
     * @throws Exception
     *             if the DBClass <code>dbClassName</code> is not found in the metadata.
     */
    protected boolean classContainsField(String dbClassName, String fieldName) throws Exception {
        // The class itself must be known. An unknown class is an error here, not a false result.
        DBClassMetaInfo metaInfo = DBClassFactoryServiceHelper.getMetaInfo(dbClassName);
        if (metaInfo == null) {
            throw new Exception("DBClass " + dbClassName + " is not found in the metadata");
        }
        for (IDbField dbf : metaInfo.getAllFields()) {
            // The match is exact and case-sensitive. A null fieldName throws NullPointerException
            // instead of returning false.
            if (fieldName.equals(dbf.getName())) {
                return true;
            }
        }
        return false;
    }

}
