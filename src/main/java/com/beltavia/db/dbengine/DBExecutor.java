package com.beltavia.db.dbengine;

/**
 * The executer performs an operation and repeats it
 * while the failure is recoverable, up to five retries
 *
 */
public final class DBExecutor<T> {
    /**
     * execute {@linkplain com.beltavia.db.dbengine.IRetryable} 
     * @param operation
     * @return
     * @throws Exception
     */
    public T perform(IRetryable<T> operation) throws Exception {
        boolean retry = true;
        int attemps = 0; 
        T retval = null;
        while(retry) {
            retry = false;
            try {
                retval = operation.perform();
            } catch (Exception e) {
                // Retries happen immediately and only for recoverable errors. That allows at most
                // six calls in total, one plus five retries. A non-recoverable error is rethrown
                // on the first failure.
                retry = operation.getDBSkin().isRecoverable(e) && attemps++ < 5;
                if(!retry) {
                    throw e;
                }
            }
        }
        return retval;
        
    }
}
