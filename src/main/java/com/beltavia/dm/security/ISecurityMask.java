package com.beltavia.dm.security;

public interface ISecurityMask {

    /**
     * Grant and deny are bit masks over the same rights.
     */
    public long getGrant();

    public long getDeny();

    // Returns the granted bits of the right that are not denied
    public long applyMask(long right);
}
