package com.beltavia.service;

// Global switch that lets service factories tolerate missing services instead of throwing
public class ServiceErrorsSilencer {
  
  /**
   * Only DBChangeFactory and SecurityProviderFactory consult this; the other factories still
   * throw.
   */
  private static boolean m_silenced = false;
  
  public final static void setServiceErrorsSilenced(boolean silenced) {
    m_silenced = silenced;
  }
  
  public static boolean isServiceErrorsSilenced() {
    return m_silenced;
  }
}
