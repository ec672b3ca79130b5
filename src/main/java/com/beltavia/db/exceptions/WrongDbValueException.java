/*
 * Checked exception for a value a DB field rejects; the message is prefixed with class.field, as
 * in "Doc.title: message".
 */
package com.beltavia.db.exceptions;

import com.beltavia.dm.exceptions.AbstractDMException;

public class WrongDbValueException extends AbstractDMException
{
   private static final long serialVersionUID = 2979433785290420935L;

   public WrongDbValueException(String dbClassName, String fieldName, String message, Throwable cause)
   {
      super(dbClassName + "." + fieldName + ": " + message, cause);
   }
}
