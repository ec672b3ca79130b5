/*
 * Tests assorted helpers: environment settings and file-name quoting, property validation, the
 * executors that run work on other threads, and the retry loop of DBExecutor. Several tests change
 * process-wide state, such as system properties, the server flag and thread identities, and
 * restore only part of it at their end.
 */
package com.beltavia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.beltavia.db.dbengine.DBExecutor;
import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.dbengine.IRetryable;
import com.beltavia.db.dbengine.NestedRunner;
import com.beltavia.db.dbengine.skin.IDBSkin;
import com.beltavia.db.domain.SysId;
import com.beltavia.dm.core.PropertyFactory;
import com.beltavia.dm.exceptions.InvalidPropertyException;
import com.beltavia.dm.model.IProperty;
import com.beltavia.host.MemorySkin;
import com.beltavia.service.IdentityProviderFactory;

import java.awt.EventQueue;
import java.util.Hashtable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class UtilitiesTest {

	@Test
	public void environment() {
		System.setProperty("rdp.con.pool.size", "2");
		System.setProperty("rdp.con.age.in.sec", "ten");
		assertEquals(3, EnvironmentHelper.getMaxPoolSizePerUser());
		assertEquals(600, EnvironmentHelper.getMaxConnectionAge());
		// Server mode changes both values, to 20 and 0. It is switched off again so later tests
		// see the default mode, though the two system properties stay set.
		EnvironmentHelper.setServerEnvironmentEnabled(true);
		assertEquals(20, EnvironmentHelper.getMaxPoolSizePerUser());
		assertEquals(0, EnvironmentHelper.getMaxConnectionAge());
		EnvironmentHelper.setServerEnvironmentEnabled(false);
		assertEquals("\"a b.txt\"", DocumentControl.quoteFileName("a b.txt"));
		// A name already in quotes is returned as it is, not quoted twice.
		assertEquals("\"a b.txt\"", DocumentControl.quoteFileName("\"a b.txt\""));
	}

	@Test
	public void propertyValidation() throws Exception {
		Hashtable<String, IProperty> props = new Hashtable<String, IProperty>();
		props.put("name", PropertyFactory.newProperty("name", "Invoice"));
		props.put("pages", PropertyFactory.newProperty("pages", 3));
		PropertyValidator.validateStringProperty(props, "name");
		PropertyValidator.validateIntegerProperty(props, "pages");
		// With false as the first argument the date is optional, so the missing "due" passes; the
		// two-argument form treats it as mandatory and throws, naming it.
		PropertyValidator.validateDateProperty(false, props, "due");
		try {
			PropertyValidator.validateDateProperty(props, "due");
			fail("missing mandatory property");
		} catch (InvalidPropertyException e) {
			assertEquals("due", e.getPropertyName());
		}
		try {
			// pages is present but holds an Integer, so the Boolean check fails on its type.
			PropertyValidator.validateBooleanProperty(true, props, "pages");
			fail("wrong type");
		} catch (InvalidPropertyException e) {
			assertEquals("Property 'pages' has a wrong type", e.getMessage());
		}
	}

	@Test
	public void executors() throws Exception {
		assertEquals("done", new SafeExecutor<String>() {
			@Override
			public String doWork() {
				return "done";
			}
		}.run());
		try {
			// A checked exception thrown by doWork reaches the caller of run unwrapped, as the
			// catch of InterruptedException shows.
			new SafeExecutor<String>() {
				@Override
				public String doWork() throws Exception {
					throw new InterruptedException("stop");
				}
			}.run();
			fail("the work failed");
		} catch (InterruptedException e) {
			assertEquals("stop", e.getMessage());
		}

		AtomicReference<Object> result = new AtomicReference<Object>();
		// Called on the AWT event thread, the worker sees false, so perform ran it on another
		// thread. Exceptions are kept in result because one thrown inside invokeAndWait would
		// surface wrapped rather than as this test's failure.
		EventQueue.invokeAndWait(() -> {
			try {
				result.set(BlockingDbCall.perform(() -> EventQueue.isDispatchThread()));
			} catch (Exception e) {
				result.set(e);
			}
		});
		assertEquals(Boolean.FALSE, result.get());
		try {
			BlockingDbCall.perform(null);
			fail("no worker");
		} catch (IllegalArgumentException e) {
			assertEquals("worker for BlockingDbCall cannot be null", e.getMessage());
		}

		// Each task runs on a thread other than the caller's, yet it sees the user 'tester'; run
		// from the event thread, execute ends in an ExecutionException instead.
		NestedRunner<Object> runner = new NestedRunner<Object>();
		Thread caller = Thread.currentThread();
		assertNotEquals(caller, runner.execute(() -> Thread.currentThread()));
		assertEquals("tester", runner.execute(() -> DBFactory.getThreadIdentity().getUserName()));
		EventQueue.invokeAndWait(() -> {
			try {
				result.set(runner.execute(() -> "never"));
			} catch (Exception e) {
				result.set(e);
			}
		});
		assertEquals(ExecutionException.class, result.get().getClass());
		NestedRunner.dispose(runner);

		// An identity set on this thread before the runner is created is the one its tasks see.
		// Resetting it to null lets the provider's 'tester' apply again, as the last assertion
		// checks.
		DBFactory.setThreadIdentity(SysId.getSystemIdentity());
		NestedRunner<Object> systemRunner = new NestedRunner<Object>();
		assertSame(SysId.getSystemIdentity(), systemRunner.execute(() -> DBFactory.getThreadIdentity()));
		DBFactory.setThreadIdentity(null);
		NestedRunner.dispose(systemRunner);
		assertEquals("tester", IdentityProviderFactory.getIdentity().getUserName());
	}

	@Test
	public void recoverableFailuresAreRetriedFiveTimes() throws Exception {
		// An array so that the local class can update the count; each Flaky constructor resets it,
		// so the count belongs to the latest instance.
		int[] attempts = { 0 };
		class Flaky implements IRetryable<Integer> {
			private final int m_failures;
			private final boolean m_recoverable;

			Flaky(int failures, boolean recoverable) {
				m_failures = failures;
				m_recoverable = recoverable;
				attempts[0] = 0;
			}

			@Override
			public Integer perform() throws Exception {
				// Fails on the first m_failures calls, then returns the attempt number: Flaky(5,
				// true) fails five times and returns 6.
				if (++attempts[0] <= m_failures) {
					throw new IllegalStateException("busy");
				}
				return attempts[0];
			}

			@Override
			public IDBSkin<?> getDBSkin() {
				// MemorySkin.isRecoverable always answers false, so this subclass answers with
				// m_recoverable instead.
				return new MemorySkin() {
					@Override
					public boolean isRecoverable(Exception ex) {
						return m_recoverable;
					}
				};
			}
		}
		// Five recoverable failures are retried until the sixth call succeeds. With six failures,
		// the last IllegalStateException escapes after six calls, and an unrecoverable failure
		// escapes after the first call.
		assertEquals(Integer.valueOf(6), new DBExecutor<Integer>().perform(new Flaky(5, true)));
		try {
			new DBExecutor<Integer>().perform(new Flaky(6, true));
			fail("six failures");
		} catch (IllegalStateException e) {
			assertEquals(6, attempts[0]);
		}
		try {
			new DBExecutor<Integer>().perform(new Flaky(1, false));
			fail("not recoverable");
		} catch (IllegalStateException e) {
			assertEquals(1, attempts[0]);
		}
	}
}
