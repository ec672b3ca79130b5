/*
 * Checks item access control: the default ACL an item gets before one is stored, and the
 * permission checks that stored ACLs drive. It also covers grant and deny masks with their byte
 * form, security rules passed to a custom rule processor, and document passwords. Permissions are
 * bit masks. The expected violations and the mask text "(Grant:WR-Deny:D)" for grant 6 and deny 8
 * show read as 2, write as 4 and delete as 8, and the rules test treats 16 as the right to set
 * rules.
 */
package com.beltavia.db.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.dbengine.ILoaderUnloader;
import com.beltavia.dm.core.ISecurityRulesProcessor;
import com.beltavia.dm.core.NetworkAcl;
import com.beltavia.dm.core.Principal;
import com.beltavia.dm.core.SecurityMask;
import com.beltavia.dm.exceptions.AccessViolationException;
import com.beltavia.dm.exceptions.IllegalOperationException;
import com.beltavia.dm.exceptions.WrongPasswordException;
import com.beltavia.dm.locking.LockManager;
import com.beltavia.dm.security.AbstractSecurityRule;
import com.beltavia.dm.security.IAcl;
import com.beltavia.dm.security.PrincipalType;
import com.beltavia.host.MemoryIdentityProvider;
import com.beltavia.service.IdentityProviderFactory;
import com.beltavia.testdomain.Document;
import com.beltavia.testdomain.Folder;
import com.beltavia.testdomain.StorageTestCase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SecurityTest extends StorageTestCase {

	/**
	 * Group principal whose text form is G#1; the default ACL names it as its only entry.
	 */
	private static final Principal DOMAIN = new Principal(PrincipalType.Group, "#1");
	private static final Principal CLERK = Principal.valueOf("Uclerk");

	/**
	 * Rule whose toString returns the name given by the rule factory, so tests can compare rules
	 * by text such as 7G#1.
	 */
	private static final class Rule extends AbstractSecurityRule {
		private final String m_name;

		Rule(String name) {
			m_name = name;
		}

		@Override
		public String toString() {
			return m_name;
		}
	}

	@Test
	public void defaultAndStoredAcls() throws Exception {
		Folder folder = savedFolder("Invoices");
		assertTrue(new SecureItemHelper(folder).loadItemAclFromStorage("", null).isEmpty());
		assertEquals(-1L, folder.getAclForDelete("", null).getSecurityMask(DOMAIN).getGrant());
		assertTrue(new SecureItemHelper(folder).loadItemAclFromStorage("", null).isEmpty());
		// A permission check is what stores the default ACL, after which its only principal is the
		// domain group.
		folder.validatePermission(16L, "", null);
		IAcl stored = new SecureItemHelper(folder).loadItemAclFromStorage("", null);
		assertEquals(Arrays.asList(DOMAIN), stored.getPrincipals());

		DBAcl acl = new DBAcl();
		acl.setEntry(DOMAIN, 2L, 0L);
		// The clerk is granted read and write (6) but denied write (4).
		acl.setEntry(CLERK, 6L, 4L);
		folder.saveItemAclToStorage(acl, "", null);
		folder.validatePermission(2L, "", null);
		try {
			folder.validatePermission(4L, "", null);
			fail("write is not granted to the domain group");
		} catch (AccessViolationException e) {
			assertEquals(4L, e.getViolatedPermission());
		}
		MemoryIdentityProvider.signIn("clerk", "Uclerk");
		// whyDenied returns the principals whose entries block the request; a request for 6 as the
		// clerk is blocked by the clerk's own deny of 4.
		assertEquals(Arrays.asList(CLERK), folder.getAcl("", null).whyDenied(IdentityProviderFactory.getIdentity(), 6L));
		// The system identity passes even though the ACL has no entry for it.
		assertTrue(folder.getAcl("", null).isAllowed(SysId.getSystemIdentity(), 16L));
		try {
			folder.delete("", null);
			fail("delete is not granted");
		} catch (AccessViolationException e) {
			assertEquals(8L, e.getViolatedPermission());
		}
		try {
			// Saving a new folder is refused for the signed-in clerk, and the row count shows only
			// the first folder is stored.
			savedFolder("Not allowed");
			fail("the default ACL grants the domain group only");
		} catch (AccessViolationException e) {
			assertEquals(0, skin.countRows("Folder") - 1);
		}
	}

	@Test
	public void aclMasksAndSerialisation() throws Exception {
		DBAcl acl = new DBAcl();
		// applyRights merges into an existing entry: grant 2, then grant 4 with deny 8, gives the
		// mask (6, 8).
		acl.applyRights(CLERK, 2L, 0L);
		acl.applyRights(CLERK, 4L, 8L);
		assertEquals(new SecurityMask(6L, 8L), acl.getSecurityMask(CLERK));
		assertEquals("(Grant:WR-Deny:D)", acl.getSecurityMask(CLERK).toString());
		// With grant 6 and deny 4, a request for 6 leaves 2, and a request for 4 alone leaves 0
		// because that bit is denied.
		assertEquals(2L, new SecurityMask(6L, 4L).applyMask(6L));
		assertEquals(0L, new SecurityMask(6L, 4L).applyMask(4L));
		acl.removeRights(CLERK, 6L, 8L);
		// Removing all granted and denied bits drops the entry, so no mask is returned.
		assertNull(acl.getSecurityMask(CLERK));
		acl.setEntry(DOMAIN, 30L, 0L);
		acl.setEntry(CLERK, 2L, 0L);
		acl.removeEntry(CLERK);

		// A round trip through the serialised bytes must keep the principals and the mask; only
		// the domain entry is left after the clerk's removal.
		NetworkAcl copy = new NetworkAcl(SysId.getSystemIdentity(), acl.serialize());
		assertEquals(acl.getPrincipals(), copy.getPrincipals());
		assertEquals(new SecurityMask(30L, 0L), copy.getSecurityMask(DOMAIN));
		byte[] bytes = acl.serialize();
		// Changing one header byte makes parsing fail with an IOException instead of returning an
		// ACL.
		bytes[3] = 'X';
		try {
			new NetworkAcl(SysId.getSystemIdentity(), bytes);
			fail("wrong header");
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Wrong Acl header"));
		}

		assertEquals("G#1", DOMAIN.toString());
		assertEquals(PrincipalType.User, CLERK.getType());
		// valueOf parses the text form back into an equal principal, and the first character
		// selects the type.
		assertEquals(DOMAIN, Principal.valueOf(DOMAIN.toString()));
		try {
			Principal.valueOf("Xsomeone");
			fail("unknown type alias");
		} catch (IllegalArgumentException e) {
			assertEquals("Unknown principal type 'X'", e.getMessage());
		}
	}

	@Test
	public void securityRules() throws Exception {
		factory.dispose();
		List<String> applied = new ArrayList<String>();
		ISecurityRulesProcessor processor = (item, rules, securityContext, con) -> applied.add(((DBItem) item).getItemName() + rules);
		// The default factory is disposed and replaced by one whose rule factory names each rule
		// by type and principal. Its processor records the item name plus the rule list. The new
		// instance is reached later through DBFactory.getInstance().
		new DBFactory(skin, new LockManager(), (ruleType, principal, editInLocked, readOnly, description) -> new Rule(
				ruleType + principal), processor, null, false, null, null, null);
		Folder folder = savedFolder("Invoices");
		// Saving a new item runs the processor once with no rules.
		assertEquals(Arrays.asList("Invoices[]"), applied);

		AbstractSecurityRule rule = DBFactory.getInstance().createSecurityRule(7, "G#1", true, false, "");
		assertEquals("7G#1", rule.toString());
		assertTrue(folder.setSecurityRules(Arrays.asList(rule), "", null));
		// Setting rules runs the processor again with the new list.
		assertEquals(Arrays.asList("Invoices[]", "Invoices[7G#1]"), applied);
		assertEquals(Arrays.asList(rule), folder.getSecurityRules("", null));

		Document doc = newDocument("Invoice");
		doc.update("", null);
		DBAcl acl = new DBAcl();
		acl.setEntry(CLERK, 16L, 0L);
		folder.saveItemAclToStorage(acl, "", null);
		// Copies the folder's rules and its stored ACL, which now names only the clerk, onto the
		// document.
		folder.copyRulesAndAcl(folder, "", doc, "", null);
		assertEquals(Arrays.asList(rule), doc.getSecurityRules("", null));
		assertEquals(Arrays.asList(CLERK), doc.getAcl("", null).getPrincipals());
		try {
			// The copied ACL has no domain group entry, so the identity in force lacks right 16 on
			// the document.
			doc.setSecurityRules(new ArrayList<AbstractSecurityRule>(), "", null);
			fail("the domain group has lost the right to set rules");
		} catch (AccessViolationException e) {
			assertEquals(16L, e.getViolatedPermission());
		}
	}

	@Test
	public void passwords() throws Exception {
		Document doc = newDocument("Invoice");
		assertFalse(doc.isPasswordProtected());
		doc.setPassword(null, "secret");
		// The stored hash is a fixed value for this password, so any change to the hashing changes
		// this expected string.
		assertEquals("2bb1b87d13acad6621975845e70f331de99e587ba9d7a8235e210fccde5a0411", doc.getPasswordHash());
		assertTrue(doc.isValidPassword("secret"));
		// The check is case sensitive.
		assertFalse(doc.isValidPassword("Secret"));
		try {
			// A wrong old password is refused, and the current password stays valid.
			doc.setPassword("wrong", "other");
			fail("wrong old password");
		} catch (WrongPasswordException e) {
			assertTrue(doc.isValidPassword("secret"));
		}
		doc.resetPassword();
		assertFalse(doc.isPasswordProtected());
		try {
			// Only an ILoaderUnloader may set the raw hash; the test object is refused and nothing
			// is stored.
			doc.setPasswordHash(this, "abc");
			fail("only a loader may set the hash");
		} catch (IllegalOperationException e) {
			assertNull(doc.getPasswordHash());
		}
		doc.setPasswordHash(new ILoaderUnloader() {
		}, "abc");
		assertEquals("abc", doc.getPasswordHash());
	}
}
