package com.beltavia.dm.exceptions;

import com.beltavia.db.domain.IDBClass;
import com.beltavia.dm.core.SecurityMask;

/**
 * This exception indicates that the current operation cannot be performed due to access rights are denied
 */
public class AccessViolationException extends GeneralSecurityException
{
   private static final long serialVersionUID = -1686885064478485399L;
   private long m_permission;

   /**
    * Constructs a new <code>AccessViolationException</code> with detail message.
    * 
    * @param item The item which was accessed
    * @param permission the permission denied
    */
   public AccessViolationException(IDBClass item, long permission)
   {
      // The item must be non-null, since its toString builds the message; the permission appears
      // in letter form, so 4 gives "[W]".
      super("Permission [" + SecurityMask.permissionToString(permission) + "] is denied for item " + item.toString());
      // The raw bits are kept so callers can test them without parsing the message.
      this.m_permission = permission;
   }

   /**
    * Return the permission that was denied
    * 
    * @return the denied permission bits in internal format.
    */
   public long getViolatedPermission()
   {
      return m_permission;
   }
}
