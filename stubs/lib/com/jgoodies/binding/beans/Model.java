/*
 * Stand-in for com.jgoodies.binding.beans.Model of the product's fork of JGoodies Binding:
 * a bean base class with property change support. Only the members the library calls.
 */
package com.jgoodies.binding.beans;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class Model {

    private transient PropertyChangeSupport changeSupport;

    public final synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    protected final void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        PropertyChangeSupport support = changeSupport;
        if (support != null) {
            support.firePropertyChange(propertyName, oldValue, newValue);
        }
    }
}
