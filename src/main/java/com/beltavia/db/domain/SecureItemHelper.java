/*
 * Loads the access-control entries of one secured item from the database into a DBAcl.
 * loadItemAclFromStorage hands a callback to DBExecutor. The callback uses the caller's
 * DBConnection when the context object is one, and otherwise opens its own connection and closes
 * it afterwards. The skin's ACL scan feeds each record into the ACL through a listener. Any
 * Throwable that escapes is logged and turned into a null result.
 */
package com.beltavia.db.domain;

import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.db.dbengine.DBExecutor;
import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.dbengine.IRetryable;
import com.beltavia.db.dbengine.skin.IDBSkin;
import com.beltavia.dm.model.ISecuredItem;
import com.beltavia.dm.security.IAcl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureItemHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(SecureItemHelper.class);

    private final ISecuredItem m_parent;

    public SecureItemHelper(ISecuredItem parent) {
        m_parent = parent;
    }

    /**
     * Loads the ACL of the parent item from the database. Returns {@code null} if loading fails.
     */
    IAcl loadItemAclFromStorage(final String securityContext, final Object context) {
        try {
            return new DBExecutor<IAcl>().perform(new IRetryable<IAcl>() {

                @Override
                public IDBSkin<?> getDBSkin() throws Exception {
                    return DBFactory.getInstance().getSkin();
                }

                @Override
                public IAcl perform() throws Exception {
                    DBAcl acl = new DBAcl();
                    // if this Item is a Loose item - we do not need to call
                    // into the DB
                    if (((DBItem) m_parent).isLoose()) {
                        // For a loose parent an empty ACL is returned without opening or using any
                        // connection.
                        return acl;
                    }

                    // A context that is not a DBConnection, including null, is ignored, and a
                    // connection owned by this call is opened instead.
                    DBConnection<?> con = (context instanceof DBConnection) ? (DBConnection<?>) context : null;
                    final boolean newConnection = (con == null);
                    try {
                        if (newConnection) {
                            con = getDBSkin().newDbConnection(m_parent.getClass());
                        }
                        getDBSkin().<DBAcl> scanItemAcl((IDBClass) m_parent, securityContext, con, acl,
                                new ScanListener<AceRecord, DBAcl>() {

                                    @Override
                                    public boolean nextItem(AceRecord item, DBAcl aclToFill) {
                                        // Each scanned record becomes one entry of the ACL being
                                        // filled, keyed by its principal and carrying its allow
                                        // and deny masks.
                                        aclToFill.setEntry(item.getPrincipal(), item.getAllowMask(), item.getDenyMask());
                                        return true;
                                    }

                                    @Override
                                    public void end(DBAcl aclToFill) {

                                    }
                                });
                    } finally {
                        // Only a connection opened here is closed; one passed in through the
                        // context belongs to the caller and stays open.
                        if (newConnection) {
                            con.close();
                        }
                    }
                    return acl;
                }
            });
        } catch (Throwable e) {
            LOGGER.error("Error loading Item ACL from the Database", e);
        }

        // Reached only after a failure has been logged, so callers must handle a null ACL.
        return null;
    }

}
