/*
 * Checked exception for a field name that a DB class does not define; it keeps the offending name
 * apart from the message so callers can read it through getFieldName.
 */
package com.beltavia.db.exceptions;

import com.beltavia.dm.exceptions.AbstractDMException;

public class UndefinedFieldException extends AbstractDMException
{
   private static final long serialVersionUID = 8466262779466018893L;

   private final String m_fieldName;

   public UndefinedFieldException(String fieldName, String message)
   {
      super(message);
      m_fieldName = fieldName;
   }

   public UndefinedFieldException(String fieldName, String message, Throwable cause)
   {
      super(message, cause);
      m_fieldName = fieldName;
   }

   public String getFieldName()
   {
      return m_fieldName;
   }
}
