/*
 * Drives the static configuration of ErrandQueriesFactory: get fails until a supplier is
 * configured, and configure refuses a null supplier at once. A supplier that returns null is
 * accepted but fails at get, and reset returns the factory to the unconfigured state.
 */
package com.beltavia.db.errand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;

public class ErrandQueriesFactoryTest {

	/**
	 * The factory's state is static, so each test resets it to keep a configuration from leaking
	 * into other tests.
	 */
	@After
	public void reset() {
		ErrandQueriesFactory.reset();
	}

	/**
	 * Only the message prefix is compared.
	 */
	private static void assertNotConfigured(String message) {
		try {
			ErrandQueriesFactory.get();
			fail("not configured");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}

	@Test
	public void configureGetAndReset() {
		assertNotConfigured("IErrandQueries is not configured. The active skin's bootstrap");
		try {
			ErrandQueriesFactory.configure(null);
			fail("null factory");
		} catch (IllegalArgumentException e) {
			assertEquals("ErrandQueriesFactory.configure: factory must not be null", e.getMessage());
		}
		ErrandQueriesFactory.configure(() -> null);
		assertNotConfigured("ErrandQueriesFactory: configured supplier returned null");

		// A proxy that answers null to every call; get must return this same instance.
		IErrandQueries queries = (IErrandQueries) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IErrandQueries.class }, (proxy, method, args) -> null);
		ErrandQueriesFactory.configure(() -> queries);
		assertSame(queries, ErrandQueriesFactory.get());
		ErrandQueriesFactory.reset();
		assertNotConfigured("IErrandQueries is not configured.");
	}
}
