package com.beltavia.dm.core;

/**
 * logical filter that excludes items user should not see due to some non-DB
 * conditions
 */
public interface IItemLogicaFilter<T> {

    /**
     * Called once per item, on each item of type T being listed.
     */
    boolean isItemFiltered(T item);

}
