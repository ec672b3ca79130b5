package com.beltavia.dm.exceptions;

/**
 * Base class of the checked exceptions of the document management
 */
public abstract class AbstractDMException extends Exception
{
   private static final long serialVersionUID = 2318034416213046811L;

   protected AbstractDMException(String message)
   {
      super(message);
   }

   protected AbstractDMException(Throwable cause)
   {
      super(cause);
   }

   protected AbstractDMException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
