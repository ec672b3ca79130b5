/*
 * Reads and writes the security rule list for a security context and call context; the setter
 * reports success as a boolean.
 */
package com.beltavia.dm.core;

import com.beltavia.dm.security.AbstractSecurityRule;

import java.util.List;

public interface ISecurityRulesProvider {

    public List<AbstractSecurityRule> getSecurityRules(String securityContext, Object callContext) throws Exception;

    public boolean setSecurityRules(List<AbstractSecurityRule> rules, String securityContext, Object callContext) throws Exception;

}
