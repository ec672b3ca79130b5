/*
 * Declares a generic holder whose value can be read and replaced.
 */
package com.beltavia.system.tools;

public interface Mutable<T> {

    T getValue();

    void setValue(T value);
}
