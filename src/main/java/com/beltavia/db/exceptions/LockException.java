/*
 * Checked exception raised by lock operations that also carries the name of the lock holder, read
 * through getLockedBy; each constructor pairs that name with a message, a cause or both.
 */
package com.beltavia.db.exceptions;

import com.beltavia.dm.exceptions.AbstractDMException;

public class LockException extends AbstractDMException
{
   private static final long serialVersionUID = 1437795009012360321L;

   private final String m_lockedBy;

   public LockException(String lockedBy, String message)
   {
      super(message);
      m_lockedBy = lockedBy;
   }

   public LockException(String lockedBy, Throwable cause)
   {
      super(cause);
      m_lockedBy = lockedBy;
   }

   public LockException(String lockedBy, String message, Throwable cause)
   {
      super(message, cause);
      m_lockedBy = lockedBy;
   }

   public String getLockedBy()
   {
      return m_lockedBy;
   }
}
