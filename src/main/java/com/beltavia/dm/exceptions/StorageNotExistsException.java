package com.beltavia.dm.exceptions;

/**
 * Adds no state of its own; each constructor forwards message and cause to AbstractDMException
 * unchanged.
 */
public class StorageNotExistsException extends AbstractDMException
{
   private static final long serialVersionUID = 5928039360131891804L;

   /**
    * Constructs a new <code>StorageNotExistsException</code> with detail message.
    * 
    * @param message
    *           error message
    */
   public StorageNotExistsException(String message)
   {
      super(message);
   }

   /**
    * Constructs a new <code>StorageNotExistsException</code>.
    * 
    * @param cause
    *           reference to the root cause of the exception
    */
   public StorageNotExistsException(Throwable cause)
   {
      super(cause);
   }

   /**
    * Constructs a new <code>StorageNotExistsException</code> with detailed message.
    * 
    * @param message
    *           error message
    * @param cause
    *           reference to the root cause of the exception
    */
   public StorageNotExistsException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
