/*
 * Checks IdentityManager's login cycle against proxy providers that log each call to one shared
 * list, and checks that both constructor arguments are required.
 */
package com.beltavia.dm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.dm.exceptions.NullArgumentException;
import com.beltavia.dm.model.ICastingManager;
import com.beltavia.dm.model.IIdentity;
import com.beltavia.dm.model.ILoginProvider;
import com.beltavia.service.IdentityProviderFactory;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IdentityManagerTest {

	/**
	 * Builds a proxy whose methods append their name to calls. Methods with a primitive boolean
	 * return type return TRUE and all others return result, so login reports success and the login
	 * provider yields user from its other methods.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, List<String> calls, Object result) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
			calls.add(method.getName());
			return method.getReturnType() == boolean.class ? Boolean.TRUE : result;
		});
	}

	@Test
	public void loginAndLogout() throws Exception {
		List<String> calls = new ArrayList<String>();
		IIdentity user = IdentityProviderFactory.getIdentity();
		ICastingManager casting = proxy(ICastingManager.class, calls, null);
		IdentityManager manager = new IdentityManager(proxy(ILoginProvider.class, calls, user), casting);
		assertFalse(manager.isLoggedIn());
		assertTrue(manager.login());
		assertSame(user, manager.getIdentity());
		// A second login while already logged in logs out first, which is why the expected calls
		// are login, logout, login, logout.
		assertTrue(manager.login());
		manager.logout();
		assertFalse(manager.isLoggedIn());
		assertNull(manager.getIdentity());
		// Both proxies write to calls, so the list also shows the casting manager is not called
		// during login or logout.
		assertEquals(Arrays.asList("login", "logout", "login", "logout"), calls);

		try {
			new IdentityManager(null, casting);
			fail("no login provider");
		} catch (NullArgumentException e) {
			// The exception message is the name of the missing argument.
			assertEquals("loginProvider", e.getMessage());
		}
		try {
			new IdentityManager(proxy(ILoginProvider.class, calls, user), null);
			fail("no casting manager");
		} catch (NullArgumentException e) {
			assertEquals("castingManager", e.getMessage());
		}
	}
}
