package com.beltavia.db.dbengine;

import com.beltavia.db.domain.DBItem;
import com.beltavia.db.schema.LinkMetaInfo;

/**
 * Contains information about a link operation between a parent and a child item
 */
class LinkOperation {
    /**
     * All fields are public and final and assigned once by the constructor, so an operation cannot
     * change after it is created.
     */
    public final LinkOperationType operation;
    public final DBItem parent;
    public final DBItem child;
    public final LinkMetaInfo link;
    public final boolean deleting;

    public LinkOperation(LinkOperationType type, DBItem parentItem, DBItem childItem, LinkMetaInfo linkInfo,
            boolean deleteItem) {
        operation = type;
        parent = parentItem;
        child = childItem;
        link = linkInfo;
        deleting = deleteItem;
    }
}
