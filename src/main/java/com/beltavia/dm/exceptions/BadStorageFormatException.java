package com.beltavia.dm.exceptions;

/**
 * Adds no state of its own; each constructor passes message and cause to AbstractDMException
 * unchanged, so they read exactly as supplied.
 */
public class BadStorageFormatException extends AbstractDMException
{
   private static final long serialVersionUID = -588731125356094350L;

   /**
    * Constructs a new <code>BadStorageFormatException</code> with detail message.
    * 
    * @param message
    *           the detail message
    */
   public BadStorageFormatException(String message)
   {
      super(message);
   }

   /**
    * Constructs a new <code>BadStorageFormatException</code>.
    * 
    * @param cause
    *           reference to the root cause of the exception
    */
   public BadStorageFormatException(Throwable cause)
   {
      super(cause);
   }

   /**
    * Constructs a new <code>BadStorageFormatException</code> with a detailed message.
    * 
    * @param message
    *           the detail message
    * @param cause
    *           reference to the root cause of the exception
    */
   public BadStorageFormatException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
