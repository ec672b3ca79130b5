package com.beltavia.db.dbengine;

/**
 * Link operation type
 */
enum LinkOperationType {
    /**
     * Each value names the side, parent or child, and whether the link was added or removed.
     */
    ParentLinkAdded, ParentLinkRemoved, ChildLinkAdded, ChildLinkRemoved
}
