/*
 * Listener told when an asynchronous load starts and when it ends.
 */
package com.beltavia.dm.core;

import java.util.EventListener;

public interface IAsyncLoadListener extends EventListener {
    public void asyncLoadStarted();

    public void asyncLoadEnded();
}
