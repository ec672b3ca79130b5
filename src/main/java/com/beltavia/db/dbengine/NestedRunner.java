/*
 * Runs Callables on one dedicated daemon thread and blocks the caller until the result returns.
 * The worker installs an identity captured when it was created: the creating thread's DBFactory
 * identity, or the IdentityProviderFactory identity when that is absent. Calls from the AWT event
 * dispatch thread are refused. dispose() or finalize() shuts the executor down.
 */
package com.beltavia.db.dbengine;

import com.beltavia.dm.model.IIdentity;
import com.beltavia.service.IdentityProviderFactory;

import java.awt.EventQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class NestedRunner<V> {

    private final class NestedExecutorThread extends Thread {

        /**
         * Captured in the constructor, which the executor calls on the thread that submits the
         * first task.
         */
        private final IIdentity m_runnerIdentity;

        NestedExecutorThread(Runnable r) {
            super(r);
            setName("Nested runner execution Thread");
            setDaemon(true);
            setPriority(Thread.NORM_PRIORITY);

            /**
             * set identity for object that will do the work also consider using parent's identity if exists
             */
            IIdentity id = DBFactory.getThreadIdentity();
            if (id == null) {
                id = IdentityProviderFactory.getIdentity();
            }
            m_runnerIdentity = id;
        }

        @Override
        public void run() {
            // Set before the executor loop starts, so every task run by this thread sees the
            // identity.
            DBFactory.setThreadIdentity(m_runnerIdentity);
            super.run();
        }
    }

    private final ExecutorService m_execService = Executors.newSingleThreadExecutor(r -> new NestedExecutorThread(r));

    public V execute(Callable<V> task) throws InterruptedException, ExecutionException {
        // future.get() blocks, so running this on the event dispatch thread would freeze the UI.
        // The exception carries a null cause.
        if (EventQueue.isDispatchThread()) {
            throw new ExecutionException("Attempt to execute a nested runner from the EDT."
                    + " This call can block EDT and is not allowed", null);
        }
        Future<V> future = m_execService.submit(task);
        // Blocks until the task ends; an exception thrown by the task comes back wrapped in
        // ExecutionException.
        return future.get();
    }

    private void shutdownRunner() {
        if (!m_execService.isShutdown()) {
            m_execService.shutdown();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        shutdownRunner();
    }

    /**
     * Accepts null. shutdown() lets already queued tasks finish.
     */
    public static void dispose(NestedRunner<?> runner) {
        if (runner != null) {
            runner.shutdownRunner();
        }
    }

}
