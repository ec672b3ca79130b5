/*
 * Checked exception for a property whose value is rejected; the property's name is kept apart from
 * the message and read through getPropertyName.
 */
package com.beltavia.dm.exceptions;

public class InvalidPropertyException extends AbstractDMException
{
   private static final long serialVersionUID = -6059426710738262416L;

   private final String m_propertyName;

   public InvalidPropertyException(String propertyName, String message)
   {
      super(message);
      m_propertyName = propertyName;
   }

   public String getPropertyName()
   {
      return m_propertyName;
   }
}
