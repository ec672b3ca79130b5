package com.beltavia.dm.security;

/**
 * Base of the security rules that the caller's ISecurityRulesFactory creates and its rules processor applies
 */
public abstract class AbstractSecurityRule {
}
