/*
 * A LockException subtype for a permanent lock; each constructor passes lockedBy, with the message
 * and/or cause, straight to LockException and adds no state of its own.
 */
package com.beltavia.dm.exceptions;

import com.beltavia.db.exceptions.LockException;

public class PermanentLockException extends LockException
{
   private static final long serialVersionUID = -8266387000637300753L;

   public PermanentLockException(String lockedBy, String message)
   {
      super(lockedBy, message);
   }

   public PermanentLockException(String lockedBy, Throwable cause)
   {
      super(lockedBy, cause);
   }

   public PermanentLockException(String lockedBy, String message, Throwable cause)
   {
      super(lockedBy, message, cause);
   }
}
