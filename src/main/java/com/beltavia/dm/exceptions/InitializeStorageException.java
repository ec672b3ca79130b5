package com.beltavia.dm.exceptions;

/**
 * Unlike its siblings it has no cause-only constructor; both constructors forward to
 * AbstractDMException unchanged.
 */
public class InitializeStorageException extends AbstractDMException
{
   private static final long serialVersionUID = 4776675660263156328L;

   /**
    * Constructs a new <code>InitializeStorageException</code> with detailed message.
    * 
    * @param message
    *           the detail message
    */
   public InitializeStorageException(String message)
   {
      super(message);
   }

   /**
    * Constructs a new <code>InitializeStorageException</code> with a detailed message.
    * 
    * @param message
    *           the detail message
    * @param cause
    *           reference to the root cause of the exception
    */
   public InitializeStorageException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
