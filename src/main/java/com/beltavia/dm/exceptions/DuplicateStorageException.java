package com.beltavia.dm.exceptions;

/**
 * Adds no state of its own; each constructor forwards message and cause to AbstractDMException
 * unchanged.
 */
public class DuplicateStorageException extends AbstractDMException
{
   private static final long serialVersionUID = 5690516012552660314L;

   /**
    * Constructs a new <code>DuplicateStorageException</code> with detail message.
    * 
    * @param message
    *           the detail message
    */
   public DuplicateStorageException(String message)
   {
      super(message);
   }

   /**
    * Constructs a new <code>DuplicateStorageException</code>.
    * 
    * @param cause
    *           reference to the root cause of the exception
    */
   public DuplicateStorageException(Throwable cause)
   {
      super(cause);
   }

   /**
    * Constructs a new <code>DuplicateStorageException</code> with a detailed message.
    * 
    * @param message
    *           the detail message
    * @param cause
    *           reference to the root cause of the exception
    */
   public DuplicateStorageException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
