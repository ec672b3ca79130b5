package com.beltavia.dm.core;

import com.beltavia.system.tools.IDisposable;
import com.beltavia.system.ui.component.ITickable;

/**
 * Class allowing to link an {@link ItemSelectionList} with an {@link ITickable} in order to make the later show processing when the
 * former is asynchronously loading. The class is also a {@link IDisposable}, allowing to call dispose when we don't want to listen
 * anymore to the {@link ItemSelectionList#addAsyncLoadListener(IAsyncLoadListener) asynchronously load events}.
 */
public class AsyncListProgressLinkConnector implements IAsyncLoadListener, IDisposable {

    // - ------------------------------------------------------------------------------------------------------------------------
    // - FIELDS
    // - ------------------------------------------------------------------------------------------------------------------------

    private final ItemSelectionList<?> m_itemSelectionList;
    /**
     * Links a list's async loading to a tickable's processing flag, and stops listening on
     * dispose.
     */
    private final ITickable m_tickable;

    // - ------------------------------------------------------------------------------------------------------------------------
    // - CONSTRUCTORS
    // - ------------------------------------------------------------------------------------------------------------------------

    public AsyncListProgressLinkConnector(final ItemSelectionList<?> itemSelectionList, final ITickable tickable) {
        m_itemSelectionList = itemSelectionList;
        m_tickable = tickable;

        // Registers the listener as the last step, after both fields are set, so callbacks see
        // them.
        m_itemSelectionList.addAsyncLoadListener(this);
    }

    // - ------------------------------------------------------------------------------------------------------------------------
    // - METHODS
    // - ------------------------------------------------------------------------------------------------------------------------

    @Override
    public void dispose() {
        // dispose only removes the listener and leaves the tickable's processing flag as it was.
        if (m_itemSelectionList != null) {
            m_itemSelectionList.removeAsyncLoadListener(this);
        }
    }

    @Override
    public void asyncLoadStarted() {
        // The flag is not counted: with overlapping loads, the first end clears it.
        m_tickable.setProcessing(true);
    }

    @Override
    public void asyncLoadEnded() {
        m_tickable.setProcessing(false);
    }

}
