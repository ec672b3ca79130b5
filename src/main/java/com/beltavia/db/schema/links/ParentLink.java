/*
 * Link seen from the child side, where the stored class name is the parent DB class at the far
 * end.
 */
package com.beltavia.db.schema.links;

import com.beltavia.db.schema.LinkCardinality;

public class ParentLink extends AbstractLink {

    public ParentLink(String linkId, String parentDbClassName, LinkCardinality fromCardinality, LinkCardinality toCardinality) {
        super(linkId, parentDbClassName, fromCardinality, toCardinality);
    }
}
