/*
 * Checked exception for a rejected value that keeps the value's key apart from the message, read
 * through getKey; it can be built with or without a cause.
 */
package com.beltavia.db.exceptions;

import com.beltavia.dm.exceptions.AbstractDMException;

public class WrongValueException extends AbstractDMException
{
   private static final long serialVersionUID = 6697126617493300452L;

   private final String m_key;

   public WrongValueException(String key, String message)
   {
      super(message);
      m_key = key;
   }

   public WrongValueException(String key, String message, Throwable cause)
   {
      super(message, cause);
      m_key = key;
   }

   public String getKey()
   {
      return m_key;
   }
}
