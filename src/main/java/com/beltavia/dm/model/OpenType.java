/*
 * Modes in which a document item can be opened, or reasons it cannot be.
 */
package com.beltavia.dm.model;

public enum OpenType {
    READWRITE, READONLY, READONLY_REVERSABLE, NO_ACCESS, NO_LICENSE
}
