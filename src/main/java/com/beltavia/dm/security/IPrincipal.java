/*
 * Declares a named user or group principal carrying separate grant and deny permission masks,
 * readable as numbers or strings and testable per permission.
 */
package com.beltavia.dm.security;

public interface IPrincipal {

    public String getName();

    public PrincipalType getType();

    public void setPermissionGrantMask(long permissionMask);

    public long getPermissionGrantMask();

    public void setPermissionDenyMask(long permissionDenyMask);

    public long getPermissionDenyMask();

    public String getPermissionGrantMaskAsString();

    public String getPermissionDenyMaskAsString();

    public boolean isPermissionGranted(long permission);

    public boolean isPermissionDenied(long permission);
}
