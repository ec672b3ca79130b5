package com.beltavia.dm.exceptions;

/**
 * Adds no state of its own; each constructor forwards message and cause to AbstractDMException
 * unchanged.
 */
public class OpenDocumentError extends AbstractDMException
{
   private static final long serialVersionUID = 4226463579264511820L;

   /**
    * Constructs a new <code>OpenDocumentError</code> with detail message.
    * 
    * @param message
    *           the detail message
    */
   public OpenDocumentError(String message)
   {
      super(message);
   }

   /**
    * Constructs a new <code>OpenDocumentError</code>.
    * 
    * @param cause
    *           reference to the root cause of the exception
    */
   public OpenDocumentError(Throwable cause)
   {
      super(cause);
   }

   /**
    * Constructs a new <code>OpenDocumentError</code> with a detailed message.
    * 
    * @param message
    *           the detail message
    * @param cause
    *           reference to the root cause of the exception
    */
   public OpenDocumentError(String message, Throwable cause)
   {
      super(message, cause);
   }
}
