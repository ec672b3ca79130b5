package com.beltavia.db.dbengine;

import com.beltavia.db.dbengine.skin.IDBSkin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class represents the valid connection and follow the "Auto closeable" interface
 */
public final class ConnectionResult<T>  implements AutoCloseable {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConnectionResult.class);
    private T m_con;
    /**
     * DBConnection closes the wrapped connection on its own close only when this flag is true.
     */
    public final boolean newConnection;
    private final IDBSkin<T> m_skin;
    
    /**
     * Initialize the object with the valid connection
     * @param con - the valid connection
     * @param newConnection - the flag denotes is connection created or not
     */
    public ConnectionResult(IDBSkin<T> skin, T con, boolean newConnection) {
        this.m_skin = skin;
        this.m_con = con;
        this.newConnection = newConnection;
    }

    /**
     * get the valid connection set at the constructor
     * @return
     */
    public T getConnection() {
        return m_con;
    }
    
    /**
     * Cuases closing the connection
     */
    public void dispose() {
        // Calling this again, or calling close() after it, does nothing because the reference is
        // already null. A failed close is only logged, and the reference is dropped anyway.
        if(m_con != null) {
            try {
                m_skin.closeConnection(m_con);
            } catch(Exception ex) {
                LOGGER.warn("Failed to close Database connection object", ex);//$NON-NLS-1$
            }
            m_con = null;
        }
    }
    
    /* (non-Javadoc)
     * @see java.lang.AutoCloseable#close()
     */
    @Override
    public void close() throws Exception {
        dispose();
    }
    
    
}
