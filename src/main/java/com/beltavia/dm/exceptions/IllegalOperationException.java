package com.beltavia.dm.exceptions;

/** This exception indicates that the current operation cannot be performed. */
public class IllegalOperationException extends AbstractDMException
{
   /**
    * The reason is kept apart from the message so callers can map it to localized text; neither it
    * nor extraInfo is checked for null.
    */
   private final ErrorReason m_reason;
   private final Object m_extraInfo;
   private static final long serialVersionUID = -4101788381912379612L;

   /**
    * Constructs a new <code>IllegalOperationException</code> with detailed message.
    * 
    * @param message
    *           the detail message
    * @param reason
    *           the reason for the exception, this is made into a field so that it can be easily
    *           translated in the caller to a localized message.
    */
   public IllegalOperationException(String message, ErrorReason reason)
   {
      super(message);
      this.m_reason = reason;
      this.m_extraInfo = null;
   }

   public IllegalOperationException(String message, ErrorReason reason, Object extraInfo)
   {
      super(message);
      this.m_reason = reason;
      this.m_extraInfo = extraInfo;
   }

   public IllegalOperationException(String message, Throwable e, ErrorReason reason, Object extraInfo)
   {
      super(message, e);
      this.m_reason = reason;
      this.m_extraInfo = extraInfo;
   }

   /**
    * Callers of this constructor always get ErrorReason.UNSPECIFIED and no extra info.
    */
   @Deprecated
   // Use more specific constructor in specific method that calls this one
   public IllegalOperationException(String message)
   {
      super(message);
      this.m_reason = ErrorReason.UNSPECIFIED;
      this.m_extraInfo = null;
   }

   public ErrorReason getReason()
   {
      return m_reason;
   }

   /**
    * Get the extra info that is added if any
    * 
    * @return return an object of extra info that can be used to create a message.
    */

   public Object getExtraInfo()
   {
      return m_extraInfo;
   }
}
