package com.beltavia.db.dbengine;

/**
 * Callback interface for progress reporting
 */
public interface IProgressStatus {
    /**
     * receive current operation description
     */
    void currentOperation(String descr);

    /**
     * receive current progress
     */
    void currentProgress(double percent);

    /**
     * call this method to initialize status receiver
     */
    void start();

    /**
     * call this method to terminate status reporting
     */
    void finish();
}
