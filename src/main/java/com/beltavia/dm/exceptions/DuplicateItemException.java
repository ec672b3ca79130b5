package com.beltavia.dm.exceptions;

import com.beltavia.db.domain.IDBClass;

/** This exception indicates that the current operation cannot be performed. */
public class DuplicateItemException extends AbstractDMException
{
   private static final long serialVersionUID = -2139728918906043161L;
   private final IDBClass m_parent;
   private final IDBClass m_child;

   /**
    * Constructs a new <code>DuplicateItemException</code> with detailed message.
    * 
    * @param parent
    *           The parent of the link
    * @param child
    *           The child that is duplicate
    */
   public DuplicateItemException(IDBClass parent, IDBClass child)
   {
      // Parent and child must be non-null, because their item ids are read while building the
      // message, before the fields are set.
      super("Item with id [" + child.getItemId() + "] is already linked to the item [" +
         parent.getItemId() + "]");
      // Both ends of the link are kept so callers can act on them without parsing the message.
      this.m_parent = parent;
      this.m_child = child;
   }

   /**
    * Constructs a new <code>DuplicateItemException</code> with detailed message.
    * 
    * @param parent
    *           The parent of the link
    * @param child
    *           The child that is duplicate
    * @param message
    *           the detail message
    */
   public DuplicateItemException(IDBClass parent, IDBClass child, String message)
   {
      // Any extra message goes on a new line after the fixed "already linked" text.
      super("Item with id [" + child.getItemId() + "] is already linked to the item [" +
         parent.getItemId() + "]\n" + message);
      this.m_parent = parent;
      this.m_child = child;
   }

   /**
    * Constructs a new <code>DuplicateItemException</code>.
    * 
    * @param parent
    *           The parent of the link
    * @param child
    *           The child that is duplicate
    * @param cause
    *           reference to the root cause of the exception
    */
   public DuplicateItemException(IDBClass parent, IDBClass child, Throwable cause)
   {
      super("Item with id [" + child.getItemId() + "] is already linked to the item [" +
         parent.getItemId() + "]", cause);
      this.m_parent = parent;
      this.m_child = child;
   }

   /**
    * Constructs a new <code>DuplicateItemException</code> with a detailed message.
    * 
    * @param parent
    *           The parent of the link
    * @param child
    *           The child that is duplicate
    * @param message
    *           the detail message
    * @param cause
    *           reference to the root cause of the exception
    */
   public DuplicateItemException(IDBClass parent, IDBClass child, String message, Throwable cause)
   {
      super("Item with id [" + child.getItemId() + "] is already linked to the item [" +
         parent.getItemId() + "]\n" + message, cause);
      this.m_parent = parent;
      this.m_child = child;
   }

   /**
    * Return the parent that was adding something to a duplicated item
    * 
    * @return The parent of the failed link
    */
   public IDBClass getParent()
   {
      return m_parent;
   }

   /**
    * Return the child that was duplicate
    * 
    * @return The child - the target of the failed link
    */
   public IDBClass getChild()
   {
      return m_child;
   }
}
