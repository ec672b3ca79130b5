/*
 * Immutable pair of an item id and an int item type, both set once in the constructor and only
 * read afterwards.
 */
package com.beltavia.tm.model;

/**
 * Id and legacy type of an item
 */
public final class ItemIdTypePair {

    private final String m_itemId;
    private final int m_itemType;

    public ItemIdTypePair(String itemId, int itemType) {
        m_itemId = itemId;
        m_itemType = itemType;
    }

    public String getItemId() {
        return m_itemId;
    }

    public int getItemType() {
        return m_itemType;
    }
}
