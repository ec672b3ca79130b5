package com.beltavia.db.dbengine;

import com.beltavia.db.dbengine.skin.IDBSkin;

/**
 * interface for operations that could be retried on error
 */

public interface IRetryable<T> {

    /**
     * method that should be retried
     */
    T perform() throws Exception;

    /**
     * retryable should expose underlying skin to manage errors
     */
    IDBSkin<?> getDBSkin() throws Exception;
}
