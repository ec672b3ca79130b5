/*
 * Checked exception for failures while editing a document, built from a message, a cause or both.
 */
package com.beltavia.dm.exceptions;

public class EditDocumentException extends AbstractDMException
{
   private static final long serialVersionUID = -2894476016327129433L;

   public EditDocumentException(String message)
   {
      super(message);
   }

   public EditDocumentException(Throwable cause)
   {
      super(cause);
   }

   public EditDocumentException(String message, Throwable cause)
   {
      super(message, cause);
   }
}
