/*
 * Checks the lookups in com.beltavia.service against the services this test classpath provides:
 * four factories must return the expected implementations, two lookups with nothing registered
 * must throw an Error with a fixed message, and once service errors are silenced the roles lookup
 * gives null until a provider is set by hand.
 */
package com.beltavia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.db.domain.LinkedFieldUpdater;
import com.beltavia.dm.core.OSDocumentProcessorFactory;
import com.beltavia.dm.security.ISecurityRolesProvider;
import com.beltavia.host.MemoryChangeBus;

import org.junit.Test;

public class ServiceLookupTest {

	@Test
	public void registeredServicesAreFound() {
		assertTrue(DBChangeFactory.getFactory() instanceof MemoryChangeBus);
		assertTrue(DocumentProcessorFactoryProvider.getFactory() instanceof OSDocumentProcessorFactory);
		assertTrue(LinkedUpdaterFactory.getUpdater() instanceof LinkedFieldUpdater);
		// MemoryIdentityProvider builds each of its users with the source id "memory".
		assertEquals("memory", IdentityProviderFactory.getIdentity().getUserSourceId());
	}

	@Test
	public void missingServices() {
		try {
			ModuleServiceFactoryProvider.getModuleLoaderService();
			fail("no module loader registered");
		} catch (Error e) {
			assertEquals("Module loader service not found in the classpath", e.getMessage());
		}
		try {
			SecurityProviderFactory.getSecurityRolesProvider();
			fail("no roles provider registered");
		} catch (Error e) {
			assertEquals("Security roles provider is not found in the classpath", e.getMessage());
		}
		// Both settings are global, so the finally block restores them; otherwise later tests
		// would get null where the Error is checked above.
		ServiceErrorsSilencer.setServiceErrorsSilenced(true);
		try {
			assertNull(SecurityProviderFactory.getSecurityRolesProvider());
			ISecurityRolesProvider provider = new ISecurityRolesProvider() {
			};
			SecurityProviderFactory.setProvider(provider);
			assertSame(provider, SecurityProviderFactory.getSecurityRolesProvider());
		} finally {
			SecurityProviderFactory.setProvider(null);
			ServiceErrorsSilencer.setServiceErrorsSilenced(false);
		}
	}
}
