/*
 * Lazily created singleton that tracks DocumentProcessorThread instances and drops them once they
 * terminate. newThread registers each thread it creates. A daemon watchdog, started in the
 * constructor, sleeps on waitObject until wakeUp records the calling thread and notifies it. The
 * watchdog then joins each recorded thread, scans the registry for TERMINATED threads and removes
 * them, so hasActiveProcessors turns false only after this cleanup. The processors set and the
 * wake-up list are each guarded by their own lock.
 */
package com.beltavia.dm.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DocumentProcessorPool implements IWakeUp {
    private static DocumentProcessorPool instance = null;

    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentProcessorPool.class);

    private final HashSet<DocumentProcessorThread> processors = new HashSet<DocumentProcessorThread>();

    private final Thread watchDog;

    private final Object waitObject = new Object();

    /**
     * Threads that called wakeUp since the watchdog last drained this list; guarded by waitObject.
     */
    private final ArrayList<Thread> wakingThreads = new ArrayList<Thread>();

    private DocumentProcessorPool() {
        watchDog = new WatchDogThread();
        watchDog.start();
    }

    public static synchronized DocumentProcessorPool getInstance() {
        if (instance == null) {
            instance = new DocumentProcessorPool();
        }

        return instance;
    }

    public DocumentProcessorThread newThread() {
        DocumentProcessorThread retval = new DocumentProcessorThread(this);
        synchronized (processors) {
            processors.add(retval);
        }

        return retval;
    }

    @Override
    public void wakeUp() {
        synchronized (waitObject) {
            // The caller itself is recorded so that the watchdog can join it and then see it as
            // TERMINATED.
            wakingThreads.add(Thread.currentThread());
            waitObject.notifyAll();
        }
    }

    public boolean hasActiveProcessors() {
        synchronized (processors) {
            return !processors.isEmpty();
        }
    }

    final class WatchDogThread extends Thread {
        private volatile boolean doNotStop = true;

        WatchDogThread() {
            super("Document Processor Pool cleanup thread");
            // As a daemon, the watchdog does not keep the JVM running.
            setDaemon(true);
        }

        void stopThread() {
            synchronized (waitObject) {
                doNotStop = false;
                waitObject.notifyAll();
            }
        }

        @Override
        public void run() {
            try {
                while (doNotStop) {
                    final ArrayList<Thread> woken;
                    synchronized (waitObject) {
                        // Copying and clearing under the lock lets the joins run without holding
                        // waitObject, so callers of wakeUp are not blocked meanwhile.
                        woken = new ArrayList<Thread>(wakingThreads);
                        wakingThreads.clear();
                    }
                    // a processor wakes the pool from its finally block, so it ends right after
                    for (Thread thread : woken) {
                        thread.join();
                    }

                    // Terminated threads are gathered first and removed in a second locked step,
                    // rather than during the iteration.
                    final ArrayList<DocumentProcessorThread> toRemove = new ArrayList<DocumentProcessorThread>();
                    synchronized (processors) {
                        LOGGER.debug("Starting cleanup loop");
                        Iterator<DocumentProcessorThread> i = processors.iterator();
                        while (i.hasNext()) {
                            DocumentProcessorThread thread = i.next();
                            if (thread.getState() == Thread.State.TERMINATED) {
                                LOGGER.debug("Deleting completed thread");
                                toRemove.add(thread);
                            }
                        }
                    }

                    if (!toRemove.isEmpty()) {
                        synchronized (processors) {
                            LOGGER.info("Deleting completed thread(s) Original size = {}", processors.size());
                            processors.removeAll(toRemove);
                            toRemove.clear();
                            LOGGER.info("Deleting completed thread(s) Result size = {}", processors.size());
                        }
                    }

                    synchronized (waitObject) {
                        // Waiting only when no wake-up arrived during the pass keeps a notify sent
                        // mid-pass from being lost; the stop flag is checked for the same reason.
                        if (doNotStop && wakingThreads.isEmpty()) {
                            waitObject.wait();
                        }
                    }
                }
            } catch (InterruptedException e) {
                // The watch dog has been killed...
            }
        }

    }
}
