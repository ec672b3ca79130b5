package com.beltavia.dm.core;

import com.beltavia.dm.security.AbstractSecurityRule;

public interface ISecurityRulesFactory {
    public AbstractSecurityRule createSecurityRule(int ruleType, String principal, boolean editInLocked,
            boolean readOnly, String description);
}
