/*
 * Named, typed value of an item; getType returns one of the five codes below, which
 * PropertyFactory picks by value class, for example TYPE_DATE for a Date.
 */
package com.beltavia.dm.model;

/**
 * Named property of an item
 */
public interface IProperty {
    public static final int TYPE_STRING = 0;
    public static final int TYPE_INTEGER = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_BOOLEAN = 3;
    public static final int TYPE_DATE = 4;

    public String getName();

    public int getType();

    public Object getValue();
}
