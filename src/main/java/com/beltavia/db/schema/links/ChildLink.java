/*
 * Link seen from the parent side, where the stored class name is the child DB class at the far
 * end.
 */
package com.beltavia.db.schema.links;

import com.beltavia.db.schema.LinkCardinality;

public class ChildLink extends AbstractLink {

    public ChildLink(String linkId, String childDbClassName, LinkCardinality fromCardinality, LinkCardinality toCardinality) {
        super(linkId, childDbClassName, fromCardinality, toCardinality);
    }
}
