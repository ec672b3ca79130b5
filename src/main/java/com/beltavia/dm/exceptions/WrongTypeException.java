package com.beltavia.dm.exceptions;

/**
 * Accepts only a message; there is no constructor taking a cause.
 */
public class WrongTypeException extends AbstractDMException
{
   private static final long serialVersionUID = 6009551735550137L;

   /**
    * Constructs a new <code>WrongTypeException</code> with detailed message.
    * 
    * @param message
    *           the detail message
    */
   public WrongTypeException(String message)
   {
      super(message);
   }
}
