package com.beltavia.dm.core;

import java.util.List;

/**
 * List model that may be filled by a background thread. Load events follow the order: started,
 * then finished, then after table model update; terminated replaces finished on failure.
 */
public interface IPageableListModel<T> {

    /**
     * sets whether the list is populated asynchronously
     */
    void setLoading(boolean isLoading);

    boolean isLoading();

    void fireAsyncLoadStarted();

    void fireAsyncLoadEnded();

    /**
     * should be called by BG thread to notify the components that the
     * asynchronous load has been started
     */
    void handleAsyncLoadStarted();

    /**
     * should be called by BG thread to notify the components that the
     * asynchronous load has successfully finished and it's appropriate to
     * provide data to the rendering engine
     */
    void handleAsyncLoadFinished();

    /**
     * should be called by BG thread to notify the components that the
     * asynchronous load has successfully finished, the list view is
     * populated and it's appropriate to change selection leftover from
     * previous query
     */
    void handleAsyncLoadAfterTableModelUpdate();

    /**
     * this method should be used instead of handleAsyncLoadFinished in case of
     * async load failure
     */
    void handleAsyncLoadTerminated();

    /**
     * The model pushes its results to the consumer. proceedWithWorkloadResult takes them back as a
     * plain list.
     */
    void produceWorkloadResult(IWorkloadResultConsumer<T> consumer);

    void proceedWithWorkloadResult(List<T> unboxResult);

    void updateActionBar();
}
