package com.beltavia.db.domain;

public final class SecureDBItemWithContent_Field { 
  
  /**
   * The name that was set in <code>@DBClass</code>
   */
  public final static String dbClassName = "SecureDBItemWithContent";
  
  /**
   *  The name that was set in <code>@DBField</code>
   */
  public final static String pwdHash = "pwdHash";
  
  /**
   *  Private constructor not to instantiate the class
   */
  private SecureDBItemWithContent_Field() {
    // Throwing Error makes even reflective instantiation fail.
    throw new Error("Attempt to instantiate static class " + SecureDBItemWithContent_Field.class.getSimpleName());
  }
}
