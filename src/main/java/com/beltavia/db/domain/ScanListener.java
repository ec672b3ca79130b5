package com.beltavia.db.domain;

/**
 * Receives the items of a scan
 *
 * @param <T> type of the scanned items
 * @param <C> type of the scan context
 */
public interface ScanListener<T, C> {

    // Returns false to stop the scan
    public boolean nextItem(T item, C context);

    public void end(C context);
}
