package com.beltavia.db.domain;

public final class SecureDBItem_Field { 
  
  /**
   * The name that was set in <code>@DBClass</code>
   */
  public final static String dbClassName = "SecureDBItem";
  
  /**
   *  The name that was set in <code>@DBField</code>
   */
  public final static String pwdHash = "pwdHash";
  
  /**
   *  Private constructor not to instantiate the class
   */
  private SecureDBItem_Field() {
    // Error is thrown so that even reflective instantiation fails.
    throw new Error("Attempt to instantiate static class " + SecureDBItem_Field.class.getSimpleName());
  }
}
