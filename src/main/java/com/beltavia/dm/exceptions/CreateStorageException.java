package com.beltavia.dm.exceptions;

/**
 * Adds no state of its own; each constructor forwards message and cause to AbstractDMException
 * unchanged.
 */
public class CreateStorageException extends AbstractDMException
{
   private static final long serialVersionUID = 1310603180389745321L;

   /**
    * Constructs a new <code>CreateStorageException</code> with detailed message.
    * 
    * @param message
    *           the detail message
    */
   public CreateStorageException(String message)
   {
      super(message);
   }

   /**
    * Constructs a new <code>CreateStorageException</code>.
    * 
    * @param cause
    *           reference to the root cause of the exception
    */
   public CreateStorageException(Throwable cause)
   {
      super(cause);
   }

   /**
    * Constructs a new <code>CreateStorageException</code> with a detailed message.
    * 
    * @param message
    *           the detail message
    * @param cause
    *           reference to the root cause of the exception
    */
   public CreateStorageException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
