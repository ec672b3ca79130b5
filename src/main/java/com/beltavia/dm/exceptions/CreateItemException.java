package com.beltavia.dm.exceptions;

import com.beltavia.db.domain.IDBClass;

public class CreateItemException extends AbstractDMException
{
   private static final long serialVersionUID = -1876639826153430703L;

   /**
    * Constructs a new <code>CreateItemException</code> with detail message.
    * 
    * @param item
    *           the item that could not be created
    */
   public CreateItemException(IDBClass item)
   {
      // The item is rendered by string concatenation, so a null item prints as "null" instead of
      // failing.
      super("Error creating item [" + item + "]");
   }

   /**
    * Constructs a new <code>CreateItemException</code> with detail message.
    * 
    * @param item
    *           the item that could not be created
    * @param message
    *           the detail message
    */
   public CreateItemException(IDBClass item, String message)
   {
      // The extra message follows on its own line after the item prefix.
      super("Error creating item [" + item + "]\n" + message);
   }

   /**
    * Constructs a new <code>CreateItemException</code>.
    * 
    * @param item
    *           the item that could not be created
    * @param cause
    *           reference to the root cause of the exception
    */
   public CreateItemException(IDBClass item, Throwable cause)
   {
      super("Error creating item [" + item + "]", cause);
   }

   /**
    * Constructs a new <code>CreateItemException</code> with a detailed message.
    * 
    * @param item
    *           the item that could not be created
    * @param message
    *           the detail message
    * @param cause
    *           reference to the root cause of the exception
    */
   public CreateItemException(IDBClass item, String message, Throwable cause)
   {
      super("Error creating item [" + item + "]\n" + message, cause);
   }

   /**
    * Constructs a new <code>CreateItemException</code> with a detailed message.
    * 
    * @param message
    *           the detail message
    * @param cause
    *           reference to the root cause of the exception
    */
   public CreateItemException(String message, Throwable cause)
   {
      // The only constructor whose message omits the "Error creating item" prefix.
      super(message, cause);
   }
}
