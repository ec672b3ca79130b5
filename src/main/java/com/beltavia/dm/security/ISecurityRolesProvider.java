package com.beltavia.dm.security;

/**
 * Source of the security roles of the installation, handed in by the caller
 */
public interface ISecurityRolesProvider {
}
