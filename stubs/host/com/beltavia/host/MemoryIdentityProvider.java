/*
 * Stand-in for the sign-in service (IIdentityProvider) of the host program: the current identity is
 * whatever the caller sets, a user with the principals it names.
 */
package com.beltavia.host;

import com.beltavia.dm.model.IIdentity;
import com.beltavia.dm.security.AbstractIdentity;
import com.beltavia.service.IIdentityProvider;

public class MemoryIdentityProvider implements IIdentityProvider {

    private static volatile IIdentity current = new User("tester", "Utester", "G#1");

    /** Signs in the user with the given principals, such as "Utester" or "G#1". */
    public static void signIn(String userName, String... principals) {
        current = new User(userName, principals);
    }

    @Override
    public IIdentity getIdentity() {
        return current;
    }

    private static final class User extends AbstractIdentity {
        private final String m_userName;
        private final String[] m_principals;

        User(String userName, String... principals) {
            super("memory");
            m_userName = userName;
            m_principals = principals;
        }

        @Override
        public String getUserName() {
            return m_userName;
        }

        @Override
        public String[] getUserGroups() {
            return new String[0];
        }

        @Override
        public String[] getPrincipals() {
            return m_principals;
        }

        @Override
        public boolean isStandardPermisson(long permission) {
            return false;
        }
    }
}
