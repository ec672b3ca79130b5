package com.beltavia.db.dbengine;

/**
 * Progress status which could be cancelled
 */
public interface ICancelableProgressStatus extends IProgressStatus {

    /**
     * answer is cancelled or not
     */
    boolean isCancelled();
}
