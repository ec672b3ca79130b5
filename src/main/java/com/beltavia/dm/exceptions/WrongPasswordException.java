/*
 * A security exception whose message is built from the item's toString, so item must not be null.
 */
package com.beltavia.dm.exceptions;

import com.beltavia.db.domain.IDBClass;

public class WrongPasswordException extends GeneralSecurityException
{
   private static final long serialVersionUID = 495560636266350680L;

   public WrongPasswordException(IDBClass item)
   {
      super("Wrong Password for Item " + item.toString());
   }
}
