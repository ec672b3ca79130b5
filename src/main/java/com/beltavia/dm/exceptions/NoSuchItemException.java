package com.beltavia.dm.exceptions;

/** This exception indicates that the current operation cannot be performed due to a wrong argument element. */
public class NoSuchItemException extends AbstractDMException
{
   private static final long serialVersionUID = -7901959174206000268L;

   /**
    * The id is stored as given, may be null, and is never added to the message; callers read it
    * through getItemId.
    */
   private final String m_itemId;

   /**
    * Constructs a new <code>NoSuchItemException</code> with detailed message.
    * 
    * @param itemId
    *           The itemid that was missing
    * 
    * @param message
    *           the detail message
    */
   public NoSuchItemException(String itemId, String message)
   {
      super(message);
      this.m_itemId = itemId;
   }

   /**
    * Constructs a new <code>NoSuchItemException</code>.
    * 
    * @param itemId
    *           The itemid that was missing
    * 
    * @param cause
    *           reference to the root cause of the exception
    */
   public NoSuchItemException(String itemId, Throwable cause)
   {
      super(cause);
      this.m_itemId = itemId;
   }

   /**
    * Constructs a new <code>NoSuchItemException</code> with a detailed message.
    * 
    * @param itemId
    *           The itemid that was missing
    * 
    * @param message
    *           the detail message
    * 
    * @param cause
    *           reference to the root cause of the exception
    */
   public NoSuchItemException(String itemId, String message, Throwable cause)
   {
      super(message, cause);
      this.m_itemId = itemId;
   }

   /**
    * Return the itemid argument that was missing
    * 
    * @return Return The itemid
    */
   public String getItemId()
   {
      return m_itemId;
   }
}
