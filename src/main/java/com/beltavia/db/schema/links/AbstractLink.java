package com.beltavia.db.schema.links;

import com.beltavia.db.schema.LinkCardinality;

/**
 * Link declared by a facade. The from cardinality counts the children of a parent, the to cardinality the parents of a
 * child.
 */
public abstract class AbstractLink {

    private final String m_linkId;
    private final String m_dbClassName;
    private final LinkCardinality m_fromCardinality;
    private final LinkCardinality m_toCardinality;

    protected AbstractLink(String linkId, String dbClassName, LinkCardinality fromCardinality, LinkCardinality toCardinality) {
        m_linkId = linkId;
        m_dbClassName = dbClassName;
        m_fromCardinality = fromCardinality;
        m_toCardinality = toCardinality;
    }

    public String getLinkId() {
        return m_linkId;
    }

    // The DB class at the other end of the link
    public String getDbClassName() {
        return m_dbClassName;
    }

    public LinkCardinality getFromCardinality() {
        return m_fromCardinality;
    }

    public LinkCardinality getToCardinality() {
        return m_toCardinality;
    }
}
