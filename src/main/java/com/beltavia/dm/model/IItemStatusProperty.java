/*
 * Marker type that tags a property as an item status; it adds no methods.
 */
package com.beltavia.dm.model;

public interface IItemStatusProperty extends IProperty {
}
