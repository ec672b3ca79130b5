/*
 * Plain holder of one value of type T, read and replaced through the Mutable interface; the
 * no-argument constructor starts it as null.
 */
package com.beltavia.system.tools;

public class MutableObject<T> implements Mutable<T> {

    private T m_value;

    public MutableObject() {
        this(null);
    }

    public MutableObject(T value) {
        m_value = value;
    }

    @Override
    public T getValue() {
        return m_value;
    }

    @Override
    public void setValue(T value) {
        m_value = value;
    }
}
