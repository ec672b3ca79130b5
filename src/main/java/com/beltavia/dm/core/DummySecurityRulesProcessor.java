/*
 * Implements rule processing with an empty applyRules, so items are left unchanged and nothing is
 * thrown.
 */
package com.beltavia.dm.core;

import com.beltavia.db.dbengine.DBConnection;
import com.beltavia.dm.model.ISecuredItem;
import com.beltavia.dm.security.AbstractSecurityRule;

import java.util.List;

public class DummySecurityRulesProcessor implements ISecurityRulesProcessor {

    @Override
    public void applyRules(ISecuredItem item, List<AbstractSecurityRule> rules, String securityContext,
            DBConnection<?> con) throws Exception {
    }

}
