/*
 * The message is just the argument's name, as in "file" from FileDocumentData.
 */
package com.beltavia.dm.exceptions;

public class NullArgumentException extends AbstractDMException
{
   private static final long serialVersionUID = 3350672196385545130L;

   public NullArgumentException(String argumentName)
   {
      super(argumentName);
   }
}
