/*
 * General checked exception for database failures, built from a message, a cause or both.
 */
package com.beltavia.dm.exceptions;

public class DbException extends AbstractDMException
{
   private static final long serialVersionUID = 5521073694188231202L;

   public DbException(String message)
   {
      super(message);
   }

   public DbException(Throwable cause)
   {
      super(cause);
   }

   public DbException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
