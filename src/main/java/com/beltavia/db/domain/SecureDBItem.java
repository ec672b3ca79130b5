/*
 * Adds password protection, per-item ACLs and security rules to a DBItem. Permission checks take
 * the current identity from IdentityProviderFactory. Unless the identity treats the permission as
 * standard, they load the item's ACL from storage and fall back to the factory default. Storage
 * work runs in DBExecutor retryables that reuse the caller's DBConnection when the context is one,
 * and otherwise open and close their own. Password changes replace the stored hash, fire a
 * "pwdHash" property change and mark the item dirty.
 */
package com.beltavia.db.domain;

import com.beltavia.db.annotations.DBClass;
import com.beltavia.db.annotations.DBField;
import com.beltavia.db.annotations.DBSecurable;
import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.db.dbengine.DBExecutor;
import com.beltavia.db.dbengine.DBFactory;
import com.beltavia.db.dbengine.ILoaderUnloader;
import com.beltavia.db.dbengine.IRetryable;
import com.beltavia.db.dbengine.skin.IDBSkin;
import com.beltavia.db.schema.DBClassMetaInfo;
import com.beltavia.dm.core.Principal;
import com.beltavia.dm.exceptions.AccessViolationException;
import com.beltavia.dm.exceptions.BadStorageFormatException;
import com.beltavia.dm.exceptions.ErrorReason;
import com.beltavia.dm.exceptions.IllegalOperationException;
import com.beltavia.dm.exceptions.NullArgumentException;
import com.beltavia.dm.exceptions.WrongPasswordException;
import com.beltavia.dm.model.IIdentity;
import com.beltavia.dm.model.ISecuredItem;
import com.beltavia.dm.security.AbstractSecurityRule;
import com.beltavia.dm.security.IAcl;
import com.beltavia.dm.security.PrincipalType;
import com.beltavia.service.DBClassFactoryServiceHelper;
import com.beltavia.service.IdentityProviderFactory;
import com.beltavia.system.tools.StringTools;
import com.beltavia.system.tools.sha.SHA256;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DBClass(className="SecureDBItem",
		isAbstract=true,
		hasContent=false)
@DBSecurable
public class SecureDBItem extends DBItem implements ISecuredItem {
    private static final Logger LOGGER = LoggerFactory.getLogger(SecureDBItem.class);

	/**
	 * Holds the hex hash from SHA256.calculateHexHash, or null when no password is set; property
	 * changes for it use the name "pwdHash".
	 */
	@DBField(fieldName="pwdHash",property="",maxLength=64)
	protected String m_passwordHash = null;
	
	@Override
	public String getPasswordHash() {
		return m_passwordHash;
	}

	/**
	 * Rejects null before the inherited setter runs.
	 */
	@Override
	public void setItemName(String displayName) throws NullArgumentException {
		if ( displayName == null ){
			throw new NullArgumentException( "Display Name cannot be null");
		}
		super.setItemName( displayName );
	}
	
	/**
	 * Passes true, so a default ACL used because none was stored gets written back during the
	 * check.
	 */
	@Override
	public final void validatePermission(
		long permission,
		String securityContext, 
		Object context
	)
	throws AccessViolationException, NullArgumentException {
		IIdentity identity = IdentityProviderFactory.getIdentity();
		this.validatePermission(identity,permission,true,securityContext,context);
	}

	/**
	 * Passes false: the default ACL may decide the check but is not saved.
	 */
	@Override
	public void validatePermissionBeforeDelete(
		long permission,
		String securityContext, 
		Object context
	) throws Exception {
		IIdentity identity = IdentityProviderFactory.getIdentity();
		this.validatePermission(identity,permission,false,securityContext,context);
	}

	/**
	 * Throws AccessViolationException only when an ACL is present and denies the permission.
	 * Permissions the identity reports as standard are never checked against an ACL.
	 */
	protected final void validatePermission(
		IIdentity identity, 
		long permission,
		boolean saveMissingAcl,
		String securityContext, 
		Object context
	)
	throws AccessViolationException, NullArgumentException {

		if (!identity.isStandardPermisson(permission)) {
			IAcl acl = saveMissingAcl ? this.getAcl(securityContext, context) : this.getAclForDelete(securityContext, context);
			
			if (acl != null)
				if (!acl.isAllowed(identity, permission)) {
					throw new AccessViolationException(this, permission);
				}
		}
	}

	/**
	 * An empty stored ACL is replaced by the factory default, which is then saved so later lookups
	 * find it. A failed save is only logged, so the default is still returned.
	 */
	@Override
	public IAcl getAcl(String securityContext, Object context)
	{
		// Try to load it from the DBStorage
		IAcl acl = new SecureItemHelper(this).loadItemAclFromStorage(securityContext, context);

		if (acl.isEmpty()) {
			// Fall back to the default Acl and store it
			acl = DBFactory.getInstance().getDefaultAcl();
			this.saveItemAclToStorage(acl, securityContext, context);
		} 
		return acl;
	}

	/**
	 * Same lookup as getAcl, but the default is never written back.
	 */
	public IAcl getAclForDelete(String securityContext, Object context)
	{
		// Try to load it from the DBStorage
		IAcl acl = new SecureItemHelper(this).loadItemAclFromStorage(securityContext, context);

		if (acl.isEmpty()) {
			acl = DBFactory.getInstance().getDefaultAcl();
		}
		
		return acl;
	}


	@Override
	public void saveItemAclToStorage(IAcl acl, String securityContext, Object context) {

		// Loose items are not written at all.
		if ( !this.isLoose() ) {
			try {
				new DBExecutor<Object>().perform(new IRetryable<Object>() {
					
					@Override
					public IDBSkin<?> getDBSkin() throws Exception {
						return DBFactory.getInstance().getSkin();
					}
					
					@Override
					public Object perform() throws Exception {
						// A DBConnection passed as context is reused and left open; otherwise a
						// connection is opened here and closed in the finally block.
						DBConnection<?> con = context instanceof DBConnection ? (DBConnection<?>) context : null;
						boolean newConnection = con == null;
						try {
							if ( newConnection ) {
								con = getDBSkin().newDbConnection(SecureDBItem.this.getClass());
							}

							// Use a full access Acl, if Acl is empty
							IAcl effectiveAcl = acl;
							// A null or empty ACL is stored as a full-access ACL rather than as
							// nothing.
							if (effectiveAcl == null || effectiveAcl.isEmpty())
								effectiveAcl = SecureDBItem.this.newFullAccessAcl();
								
							getDBSkin().saveItemAcl(SecureDBItem.this, effectiveAcl, securityContext, con);

						} finally {
							if ( newConnection ) {
								con.close();
							}
						}
						return null;
					}
				});
			} catch (Throwable e){
				LOGGER.error("Error saving Item Acl",e);
			}
		}
	}

	@Override
	public boolean setSecurityRules(
			final List<AbstractSecurityRule> rules,
			final String securityContext, 
			final Object context
	) throws Exception {
		// The permission check runs outside the try, so an AccessViolationException reaches the
		// caller unwrapped; only storage failures become BadStorageFormatException.
		this.validatePermission(16L,securityContext, context);
		try {
			return new DBExecutor<Boolean>().perform(new IRetryable<Boolean>() {
				
				@Override
				public IDBSkin<?> getDBSkin() throws Exception {
					return getDbSkin();
				}
				
				@Override
				public Boolean perform() throws Exception {
					DBConnection<?> con = null;
					if ( context instanceof DBConnection ){
						con = (DBConnection<?>) context;
					}
					boolean newConnection = con == null;
					try {
						if ( newConnection ) {
							con = getDBSkin().newDbConnection(SecureDBItem.class);
						}

						// Rules are stored first and then applied on the same connection.
						getDBSkin().setItemRules(SecureDBItem.this, rules, securityContext, con);
						SecureDBItem.this.applySecurityRules(rules, securityContext, con);
						return Boolean.TRUE;
					} finally {
						if ( newConnection && con != null ) {
							con.close();
						}
					}
				}
			});
		} catch (Throwable e){
			throw new BadStorageFormatException("Error saving item rules",e);
		}
	}
	
	/**
	 * Reads the rules without any permission check; any failure is wrapped in
	 * BadStorageFormatException.
	 */
	@Override
	public List<AbstractSecurityRule> getSecurityRules(
		final String securityContext, 
		final Object context
	) throws Exception {
		try {
			return new DBExecutor<List<AbstractSecurityRule>>().perform(new IRetryable<List<AbstractSecurityRule>>() {
				
				@Override
				public IDBSkin<?> getDBSkin() throws Exception {
					return getDbSkin();
				}
				
				@Override
				public List<AbstractSecurityRule> perform() throws Exception {
					DBConnection<?> con = null;
					if ( context instanceof DBConnection ){
						con = (DBConnection<?>) context;
					}
					boolean newConnection = con == null;
					try {
						if ( newConnection ) {
							con = getDBSkin().newDbConnection(SecureDBItem.class);
						}
						return getDBSkin().getItemRules(SecureDBItem.this,securityContext,con);
					} finally {
						if ( newConnection && con != null ) {
							con.close();
						}
					}
				}
			});
		} catch (Throwable e){
			throw new BadStorageFormatException("Error loading item rules",e);
		}
		
	}
	
	@Override
	public boolean isPasswordProtected(){
		return StringTools.hasValue( m_passwordHash );
	}
	
	@Override
	public boolean isValidPassword( String password ){
		return SHA256.arePasswordsEqual(password, m_passwordHash);
	}
	
	@Override
	public void setPassword( String oldPassword, String newPassword ) 
	throws WrongPasswordException, IllegalOperationException {
		// The old password must match the stored hash before the new one is hashed and stored;
		// otherwise nothing changes and WrongPasswordException is thrown.
		if (SHA256.arePasswordsEqual(oldPassword, m_passwordHash )){
			String oldValue = m_passwordHash;
			m_passwordHash = SHA256.calculateHexHash(newPassword);
			this.dispatchFirePropertyChange(
					"pwdHash", oldValue, m_passwordHash );
			this.setItemDirty(true);
		} else {
			throw new WrongPasswordException(this);
		}
	}

	/**
	 * Clears the hash without checking any password.
	 */
	@Override
	public void resetPassword() throws IllegalOperationException {
		String oldValue = m_passwordHash;
		m_passwordHash = null;
		this.dispatchFirePropertyChange(
				"pwdHash", oldValue, m_passwordHash );
		this.setItemDirty(true);
	}

	/**
	 * Only an ILoaderUnloader caller may set the hash, and the value is stored as given, without
	 * hashing it again.
	 */
	@Override
	public void setPasswordHash( Object caller, String passwordHash ) throws IllegalOperationException {
		if (caller instanceof ILoaderUnloader){
			String oldValue = m_passwordHash;
			m_passwordHash = passwordHash;
			this.dispatchFirePropertyChange(
					"pwdHash", oldValue, m_passwordHash );
			this.setItemDirty(true);
		} else {
			throw new IllegalOperationException( "Caller has no rights to set Password hash", ErrorReason.PROGRAMMING_ERROR);
		}
	}
	
	// Creates a full access ACL for the Item
	private IAcl newFullAccessAcl() {
		
		DBAcl acl = new DBAcl();
		acl.setEntry(new Principal( PrincipalType.Group, "#1" ), -1L, 0L);
		
		return acl;
	}
	
	// apply security rules for the Item in all of its security contexts
	@Override
	public void recalculateSecurityRules(Object context) throws Exception {
		// The runtime object must implement I_DBFacade so its class metadata can be found. Rules
		// are reapplied for each security context only when the class is securable. A non-null
		// context that is not a DBConnection fails the cast.
		if (this instanceof I_DBFacade) {
			DBClassMetaInfo metainfo = DBClassFactoryServiceHelper.
				getMetaInfo(((I_DBFacade)this).getDBClassName());
			
			if (metainfo.isSecurable()) {
				for(String scontext : metainfo.getSecurityContexts())
					this.applySecurityRules(scontext, (DBConnection<?>) context);
				
			}
		} else {
			throw new BadStorageFormatException( "dbItem "+this+" is not wrapped in I_DBFacade");
		}
	}	

}
