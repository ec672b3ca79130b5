/*
 * Renews a document lock on a fixed schedule. startTask creates a daemon Timer that first calls
 * the listener's updateLock after one interval and then every interval. Failures of updateLock are
 * ignored, and cancel stops both the timer and the task.
 */
package com.beltavia.dm.core;

import com.beltavia.dm.model.IDocumentListener;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class HeartbeatTask extends TimerTask {
    private final IDocumentListener m_lockListener;
    private final long m_interval;
    private Timer m_timer;
    
    public HeartbeatTask (IDocumentListener listener, long interval)
    {
        m_lockListener = listener;
        m_interval = interval;
        m_timer = null;
    }

    @Override
    public void run() {
        try {
            m_lockListener.updateLock();
        } catch (IOException e) {
            // ignored
        }
    }
    
    public void startTask()
    {
        // A daemon timer does not keep the JVM running if cancel is never called.
        m_timer = new Timer(true);
        m_timer.scheduleAtFixedRate(this, m_interval, m_interval);
    }
    
    @Override
    public boolean cancel()
    {
        // Cancelling the timer ends its background thread, and super.cancel stops this task from
        // running again.
        if (m_timer != null)
            m_timer.cancel();
        return super.cancel();
    }

}
