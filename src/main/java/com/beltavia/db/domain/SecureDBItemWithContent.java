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

/**
 * Business object, which shall represent in DM some big object, which content is
 * stored in blob field or via content API of the storage. Classes which implement
 * CONTENT access API shall be derived from {@link DBItemWithContent}.
 * This class additionally keeps the ACL and the security rules of the item
 * ({@link ISecuredItem}), similar to {@link SecureDBItem}.
 * <p/>
 * Note, that securable class shall always be protectable by password to be able
 * to cope with corresponding DM model interface, which has this ability.
 */
@DBClass(className = "SecureDBItemWithContent", isAbstract = true, hasContent = true)
@DBSecurable
public class SecureDBItemWithContent extends DBItemWithContent implements ISecuredItem {

  private static final Logger LOGGER = LoggerFactory.getLogger(SecureDBItemWithContent.class);

  /**
   * Password `as is` is never stored in the database. In the database
   * it is kept as hash string of the password (hex string).
   * Empty or null value means absence of password protection.
   */
  @DBField(fieldName = "pwdHash", property = "", maxLength = 64)
  protected String m_passwordHash = null;

  /**
   * Returns hex string of the password hashed SHA-256.
   * 
   * @return Hex string of the password hash
   */
  @Override
  public String getPasswordHash() {
      return m_passwordHash;
  }

  /**
   * Verifies that the permission is granted for the user represented by the
   * current identity. Standard permissions of the identity are granted
   * without checking the ACL of the item.
   *
   * @param permission bitset of permissions required to grant access
   *
   * @throws AccessViolationException when access to this item is denied in
   * respect of this ACL and the current identity.
   * 
   * @throws NullArgumentException when some of mandatory argument(-s)
   * of the method is NULL
   */
  @Override
  public final void validatePermission(final long permission,
                                    final String securityContext,
                                    final Object context)
        throws AccessViolationException, NullArgumentException {

    // Standard permissions return before any ACL is loaded, so for them getAcl never runs and no
    // default ACL is written.
    IIdentity identity = IdentityProviderFactory.getIdentity();
    if (identity.isStandardPermisson(permission)) {
      return;
    }

    // getAcl may store the default ACL when the stored one is empty, so this check can write to
    // storage. A null ACL grants access.
    IAcl acl = getAcl(securityContext, context);
    if (acl != null && !acl.isAllowed(identity, permission)) {
          throw new AccessViolationException(this, permission);
    }
  }

  /**
   * Verifies that the permission (usually "D") is granted for the user represented by the
   * current identity based on the ACL saved in the database. The default ACL is
   * used but not saved when the stored ACL is empty.
   *
   * @param permission bitset of permissions required to grant access - usually "D"
   *
   * @throws AccessViolationException when access to this item is denied in
   * respect of this ACL and the current identity.
   */
  @Override
  public void validatePermissionBeforeDelete(final long permission,
                                             final String securityContext,
                                             final Object context)
          throws Exception {

    IIdentity identity = IdentityProviderFactory.getIdentity();
    if (identity.isStandardPermisson(permission)) {
      return;
    }

    // getAclForDelete is used so that the check before a delete never stores the default ACL. A
    // null ACL grants access.
    IAcl acl = getAclForDelete(securityContext, context);
    if (acl != null && !acl.isAllowed(identity, permission)) {
      throw new AccessViolationException(this, permission);
    }

  }

  /**
   * Returns ACL of the item from the database.
   * 
   * <b>!DANGER!</b> 
   * When the loaded ACL is empty, the default ACL from configuration
   * is applied and saved to the storage.
   * 
   * @return
   *          ACL of the item
   */
  @Override
  public IAcl getAcl(final String securityContext, final Object context) {
    
    // The loaded ACL is dereferenced directly, so the helper must never return null.
    IAcl acl = new SecureItemHelper(this).loadItemAclFromStorage(securityContext, context);
    
    // Saving failures are only logged inside saveItemAclToStorage, so the default ACL is returned
    // even when it was not stored. For a loose item nothing is stored at all.
    if (acl.isEmpty()) {
      acl = DBFactory.getInstance().getDefaultAcl();
      saveItemAclToStorage(acl, securityContext, context);
    }
    return acl;
  }

  /**
   * Returns ACL of the item from the database.
   * When the loaded ACL is empty, the default ACL from configuration
   * is returned without saving it to the storage.
   *
   * @return
   *          ACL of the item
   */
  @Override
  public IAcl getAclForDelete(final String securityContext, final Object context) {

    IAcl acl = new SecureItemHelper(this).loadItemAclFromStorage(securityContext, context);

    // Same fallback as getAcl, but nothing is written, so a permission check before a delete
    // leaves storage unchanged.
    if (acl.isEmpty()) {
      acl = DBFactory.getInstance().getDefaultAcl();
    }

    return acl;
  }


  /**
   * Saves the ACL of the item to the storage unless the item is loose.
   * A null or empty ACL is replaced by a full access ACL. Errors are only logged.
   * 
   * @param acl ACL to save
   * @param securityContext
   * @param context connection to the database or null to open a new one
   */
  @Override
  public void saveItemAclToStorage(final IAcl acl, 
                                   final String securityContext, 
                                   final Object context) {

    // For a loose item the call does nothing.
    if (!isLoose()) {
      try {

        new DBExecutor<Object>().perform(new IRetryable<Object>() {

          @Override
          public IDBSkin<?> getDBSkin() throws Exception {
            return DBFactory.getInstance().getSkin();
          }

          @Override
          public Object perform() throws Exception {
            // A connection passed in as context is reused and left open. Only a connection opened
            // here is closed in the finally block.
            DBConnection<?> con = (context instanceof DBConnection) ? (DBConnection<?>) context : null;
            boolean newConnection = (con == null);

            try {
              if (newConnection) {
                con = getDBSkin().newDbConnection(SecureDBItemWithContent.this.getClass());
              }
              // Null and empty both become the full-access ACL. So if the configured default ACL
              // is empty, getAcl returns it while storage receives the full-access ACL.
              IAcl effectiveAcl = acl;
              if (effectiveAcl == null) {
                effectiveAcl = newFullAccessAcl();
              } else if (effectiveAcl.isEmpty()) {
                effectiveAcl = newFullAccessAcl();
              }

              getDBSkin().saveItemAcl(SecureDBItemWithContent.this,
                                      effectiveAcl,
                                      securityContext,
                                      con);
            } finally {
              if ((newConnection) && (con != null)) {
                con.close();
              }
            }
            return null;
          }

        });

      } catch (Throwable e) {

        /*
         * Not rethrown since the method is also called from getAcl
         */
        LOGGER.error("Error saving Item Acl", e);
      }
    }
  }



  /**
   * Stores the security rules of the item and applies them.
   * Whole list of rules is replaced.<br/>
   * <b>Note:</b> All added rules shall be returned by {@link #getSecurityRules(String, Object)}
   * with appropriate instantiation of all stored fields.
   * @param securityContext -
   *                        context of the operation, the system accesses the business
   *                        object with
   * @param context -
   *                connection to the database, which shall be used to perform
   *                some database operation inside this service routine.
   * @return true if the rules were saved successfully.
   * @throws Exception
   *         Exception are thrown when validating Permission
   *         or saving the rules fails
   */
  @Override
  public boolean setSecurityRules(final List<AbstractSecurityRule> rules,
                                  final String securityContext,
                                  final Object context) throws Exception {
    
    // Bitset value 16 must be granted before rules change. The check is outside the try, so an
    // AccessViolationException propagates unwrapped, and getAcl may store the default ACL first.
    validatePermission(16L, securityContext, context);
    
    try {
      return new DBExecutor<Boolean>().perform(new IRetryable<Boolean>() {

        @Override
        public IDBSkin<?> getDBSkin() throws Exception {
          return SecureDBItemWithContent.this.getDbSkin();
        }

        @Override
        public Boolean perform() throws Exception {
          DBConnection<?> con = null;
          if (context instanceof DBConnection) {
            con = (DBConnection<?>) context;
          }

          boolean newConnection = (con == null);

          try {

            if (newConnection) {
              con = getDBSkin().newDbConnection(SecureDBItem.class);
            }
            // Rules are stored before they are applied, both on the same connection, and no
            // rollback is done in this method.
            getDBSkin().setItemRules(SecureDBItemWithContent.this, rules, securityContext, con);
            applySecurityRules(rules, securityContext, con);
            return Boolean.TRUE;
          } finally {

            if ((newConnection) && (con != null)) {
              con.close();
            }
          }
        }

      });
    } catch (Throwable e) {
      // Every Throwable from storing or applying, including Errors, surfaces as
      // BadStorageFormatException.
      throw new BadStorageFormatException("Error saving item rules", e);
    }
  }

  /**
   * Loads the security rules stored for this item.
   * @param securityContext -
   *                        context of the operation, the system accesses the business
   *                        object with
   * @param context -
   *                connection to the database, which shall be used to perform
   *                some database operation inside this service routine.
   * @return list of the security rules of the item
   * @throws Exception
   */
  @Override
  public List<AbstractSecurityRule> getSecurityRules(final String securityContext, final Object context)
      throws Exception {
    try {
      return new DBExecutor<List<AbstractSecurityRule>>().perform(new IRetryable<List<AbstractSecurityRule>>() {

        @Override
        public IDBSkin<?> getDBSkin() throws Exception {
          return SecureDBItemWithContent.this.getDbSkin();
        }

        @Override
        public List<AbstractSecurityRule> perform() throws Exception {
          DBConnection<?> con = null;
          if (context instanceof DBConnection) {
            con = (DBConnection<?>) context;
          }

          boolean newConnection = (con == null);

          try {

            if (newConnection) {
              con = getDBSkin().newDbConnection(SecureDBItem.class);
            }
            return getDBSkin().getItemRules(SecureDBItemWithContent.this, securityContext, con);
          } finally {
            if ((newConnection) && (con != null)) {
              con.close();
            }
          }
        }

      });
    } catch (Throwable e) {
      // Every Throwable from loading, including Errors, surfaces as BadStorageFormatException.
      throw new BadStorageFormatException("Error loading item rules", e);
    }

  }

  /**
   * Answers if the business object is protected by password. Password
   * protection gives right to operate with the object only of the entity
   * knows the password.
   *
   * @return TRUE if the object is protected by password.
   *         FALSE if the object is not protected by password.
   */
  @Override
  public boolean isPasswordProtected() {
    // A null or empty hash means the item is not protected.
    return StringTools.hasValue(m_passwordHash);
  }

  /**
   * Answers if the password supplied is the password protecting the
   * object.
   *
   * @return TRUE if passwords are equal
   *         FALSE otherwise.
   */
  @Override
  public boolean isValidPassword(String password) {
    // The plain password is compared against the stored hex hash, never against another plain
    // value.
    return SHA256.arePasswordsEqual(password, m_passwordHash);
  }

  /**
   * Changes the password protecting the object. The password supplied
   * must match the password protecting the object.
   *
   * @param oldPassword
   *          The password that was safeguarding this object before the change
   * @param newPassword
   *          The new password to protect the object with

   * @throws WrongPasswordException The password supplied is not the
   *               password that is protecting this object
   */
  @Override
  public void setPassword(String oldPassword, String newPassword) throws WrongPasswordException, IllegalOperationException {
    // On a mismatch the hash, the listeners and the dirty flag are all left untouched.
    if (!SHA256.arePasswordsEqual(oldPassword, m_passwordHash)) {
      throw new WrongPasswordException(this);
    }

    final String oldValue = m_passwordHash;
    // Only the hex hash of the new password is kept. The plain value is not stored.
    m_passwordHash = SHA256.calculateHexHash(newPassword);
    // Listeners receive the old and new hashes, not plain passwords.
    dispatchFirePropertyChange("pwdHash", oldValue, m_passwordHash);
    setItemDirty(true);
  }

  /**
   * Resets the password of the object, which then becomes not protected.
   * The old password does not need to be supplied
   */
  @Override
  public void resetPassword() throws IllegalOperationException {
    // No password check is made here. Listeners receive null as the new value.
    final String oldValue = m_passwordHash;
    m_passwordHash = null;
    dispatchFirePropertyChange("pwdHash", oldValue, m_passwordHash);
    setItemDirty(true);
  }
  
  /**
   * Sets password hash directly without check.
   *
   * @param caller instance of internal library class otherwise exception must be thrown
   * @param passwordHash hash of the password saved in the db
   */
  @Override
  public void setPasswordHash(final Object caller, final String passwordHash) 
          throws IllegalOperationException {
    
    // Only an ILoaderUnloader may write the hash directly. The value is stored as given, without
    // hashing.
    if (caller instanceof ILoaderUnloader) {
      final String oldValue = m_passwordHash;
      m_passwordHash = passwordHash;
      dispatchFirePropertyChange("pwdHash", oldValue, m_passwordHash);
      setItemDirty(true);
    } else {
      throw new IllegalOperationException("Caller has no rights to set Password hash", 
                                          ErrorReason.PROGRAMMING_ERROR);
    }
  }
  
  /**
   * Creates ACL from scratch giving group #1 all rights.
   *
   * @return the newly created ACL.
   */
  private IAcl newFullAccessAcl() {
    DBAcl acl = new DBAcl();
    // -1L has all 64 bits set, so group "#1" is granted every permission bit.
    acl.setEntry(new Principal(PrincipalType.Group, "#1"), -1L, 0L);
    return acl;
  }
  
  /**
   * Recalculates all security rules on all configured security contexts.
   * @param context
   * @throws Exception
   */
  @Override
  public void recalculateSecurityRules(Object context) throws Exception {
    // Security contexts come from class metadata, which is found through the facade's DB class
    // name. A bean without a facade therefore throws.
    if (this instanceof I_DBFacade) {
      DBClassMetaInfo metainfo = DBClassFactoryServiceHelper.getMetaInfo(((I_DBFacade)this).getDBClassName());
      // For a class that is not securable nothing is recalculated.
      if (metainfo.isSecurable()) {
        for (String scontext: metainfo.getSecurityContexts()) {
          // A null context passes as a null connection. A non-null context of another type throws
          // ClassCastException.
          applySecurityRules(scontext, (DBConnection<?>) context);
        }
      }
    } else {
      throw new BadStorageFormatException("dbItem " + this + " is not wrapped in I_DBFacade");
    }
  }
}
