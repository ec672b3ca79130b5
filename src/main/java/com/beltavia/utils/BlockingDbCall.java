/*
 * Runs an IBlocking worker on a background thread when called from the AWT event dispatch thread,
 * blocking until the result arrives; on other threads it runs the worker directly.
 */
package com.beltavia.utils;

import java.awt.EventQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

public class BlockingDbCall
{
	private static final Logger LOGGER = Logger.getLogger(BlockingDbCall.class.getName());

	private BlockingDbCall() // Prevent instantiation
	{
		throw new Error("Attempt to instantiate factory class BlockingDbCall");
	}

	/**
	 * One shared thread, so calls submitted from the event thread run one at a time.
	 */
	private static ExecutorService executorService = Executors.newSingleThreadExecutor();

	public static <T> T perform(IBlocking<T> worker) throws Exception
	{
		if (worker == null)
		{
			throw new IllegalArgumentException("worker for BlockingDbCall cannot be null");
		}

		if (EventQueue.isDispatchThread())
		{
			// run the call off the event dispatch thread and wait for its result
			Future<T> future = executorService.submit(() -> worker.perform());
			// A worker exception arrives here wrapped in ExecutionException, unlike the direct
			// call below.
			return future.get();
		}
		return worker.perform();
	}

}
