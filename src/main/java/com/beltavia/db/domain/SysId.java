/*
 * Static-only holder that exposes the system identity kept by DBAcl and cannot be instantiated.
 */
package com.beltavia.db.domain;

import com.beltavia.dm.model.IIdentity;

public class SysId {

    private SysId() {
        throw new Error("Class SysId cannot be instantiated");
    }

    public static IIdentity getSystemIdentity() {
        return DBAcl.systemIdentity;
    }

}
