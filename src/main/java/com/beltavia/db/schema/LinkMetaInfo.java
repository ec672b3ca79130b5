/*
 * Describes one link by its id and the cardinality at each end, and collects the concrete parent
 * and child class pairs it joins. addLink adds a pair, and the LinkedHashSet drops a duplicate by
 * FromTo equality while keeping insertion order. getFlattenedLinks hands out a read-only view of
 * that set.
 */
package com.beltavia.db.schema;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class LinkMetaInfo {

    private final String m_linkId;
    private final LinkCardinality m_fromCardinality;
    private final LinkCardinality m_toCardinality;
    private final Set<FromTo> m_flattenedLinks = new LinkedHashSet<FromTo>();

    public LinkMetaInfo(String linkId, LinkCardinality fromCardinality, LinkCardinality toCardinality) {
        m_linkId = linkId;
        m_fromCardinality = fromCardinality;
        m_toCardinality = toCardinality;
    }

    public String getLinkId() {
        return m_linkId;
    }

    public LinkCardinality getFromCardinality() {
        return m_fromCardinality;
    }

    public LinkCardinality getToCardinality() {
        return m_toCardinality;
    }

    // Parent and child class pairs of the link, the sub classes of both ends included
    public Set<FromTo> getFlattenedLinks() {
        return Collections.unmodifiableSet(m_flattenedLinks);
    }

    public void addLink(FromTo fromTo) {
        m_flattenedLinks.add(fromTo);
    }
}
