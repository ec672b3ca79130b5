/*
 * Checked exception for an undefined status; a null subgroup is left out of the path, so G, null,
 * S reads "[G/S]".
 */
package com.beltavia.db.exceptions;

import com.beltavia.dm.exceptions.AbstractDMException;

public class UndefinedStatusException extends AbstractDMException
{
   private static final long serialVersionUID = -4215590853224165770L;

   public UndefinedStatusException(String group, String subgroup, String status, String message)
   {
      super(message + " [" + group + (subgroup != null ? "/" + subgroup : "") + "/" + status + "]");
   }
}
