/*
 * The three kinds of page request a pageable request reports through getType.
 */
package com.beltavia.db.dbengine.pageable;

public enum PageRequestType {
    CURR, PREV, NEXT
}
