package com.beltavia.dm.core;

import com.beltavia.dm.exceptions.GeneralSecurityException;
import com.beltavia.dm.exceptions.NullArgumentException;
import com.beltavia.dm.model.ICastingManager;
import com.beltavia.dm.model.IIdentity;
import com.beltavia.dm.model.ILoginProvider;

/**
 * Diese Klasse verwaltet den aktuellen Nutzer und beinhaltet<br>
 * alle zum Login relevanten Aufrufe. <br>
 * Der Klasse ist ein ILoginProvider zugeordnet, welcher dann den Zugriff<br>
 * auf das LoginInterface durchführt. <br>
 */
public class IdentityManager
{
    /**
     * The login provider is also the lock for every read and write of the current identity. It is
     * final and checked for null, so all methods lock the same object.
     */
    private final ILoginProvider  m_loginProvider;
    private final ICastingManager m_castingManager;
    private IIdentity             m_currentIdentity;

    public IdentityManager( ILoginProvider loginProvider, ICastingManager castingManager ) throws NullArgumentException
    {
        if ( loginProvider == null ) {
            throw new NullArgumentException( "loginProvider" );
        }

        if ( castingManager == null ) {
            throw new NullArgumentException( "castingManager" );
        }

        m_loginProvider = loginProvider;
        m_castingManager = castingManager;
        m_currentIdentity = null;
    }

    /**
     * Meldet eine bestehende Sitzung ab und erzeugt über den ILoginProvider
     * eine neue Authentifizierung.
     * 
     * @return true wenn danach eine Identität vorhanden ist
     * @throws GeneralSecurityException
     */
    public boolean login() throws GeneralSecurityException
    {
        // Logout, provider login and the result check share one lock, so other threads never see a
        // half-finished switch. If the provider throws or returns null, the manager stays logged
        // out.
        synchronized ( m_loginProvider ) {
            logout();

            m_currentIdentity = m_loginProvider.login( m_castingManager );

            return isLoggedIn();
        }
    }

    /**
     * Prüft, ob der Benutzer mittels login() bereits autorisiert wurde.
     * @return true ist authorisiert das entspricht !=null
     */
    public boolean isLoggedIn()
    {
        synchronized ( m_loginProvider ) {
            return m_currentIdentity != null;
        }
    }

    /**
     * Beendet die Sitzung (session) über den ILoginProvider und verwirft
     * die aktuelle Identität; danach ist das Login zu erneuern.
     */
    public void logout()
    {
        synchronized ( m_loginProvider ) {
            // The provider is told about a logout only when an identity exists, so a repeated
            // logout makes no provider call.
            if ( m_currentIdentity != null ) {
                m_loginProvider.logout( m_currentIdentity );
            }
            m_currentIdentity = null;
        }
    }

    /**
     * Ermittelt die gegenwärtige Identität.
     * 
     * @return die aktuelle Identität
     */
    public IIdentity getIdentity()
    {
        synchronized ( m_loginProvider ) {
            return m_currentIdentity;
        }
    }

    /**
     * This is not synchronized and does not depend on the current identity.
     */
    public boolean canAutoCreateUser( String userName )
    {
        return m_loginProvider.canAutoCreateUser( userName );
    }

}
