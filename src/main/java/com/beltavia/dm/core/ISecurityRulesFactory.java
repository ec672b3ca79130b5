/*
 * Builds a security rule from its id, group id, enabled and final flags, and extra text.
 */
package com.beltavia.dm.core;

import com.beltavia.dm.security.AbstractSecurityRule;

public interface ISecurityRulesFactory {
    public AbstractSecurityRule createSecurityRule(int ruleId, String groupId, boolean enabled,
            boolean finalRule, String extraInfo);
}
