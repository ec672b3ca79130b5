/*
 * Checked exception for security failures, declared for example by AbstractIdentity.isInRole,
 * built from a message, a cause or both.
 */
package com.beltavia.dm.exceptions;

public class GeneralSecurityException extends AbstractDMException
{
   private static final long serialVersionUID = 7102364550948262021L;

   public GeneralSecurityException(String message)
   {
      super(message);
   }

   public GeneralSecurityException(Throwable cause)
   {
      super(cause);
   }

   public GeneralSecurityException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
