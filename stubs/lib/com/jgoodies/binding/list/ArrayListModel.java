/*
 * Stand-in for com.jgoodies.binding.list.ArrayListModel of the product's fork of JGoodies Binding:
 * an ArrayList that is a Swing ListModel and tells its listeners of every change.
 * Only the members the library calls or overrides.
 */
package com.jgoodies.binding.list;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ListModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Only add(E), addAll and clear fire list events here; remove, set, add at an index and the other
 * ArrayList mutators change the list silently, whereas JGoodies' ArrayListModel notifies its
 * listeners for those too.
 */
public class ArrayListModel<E> extends ArrayList<E> implements ListModel<E> {

    private static final long serialVersionUID = 1L;

    private transient EventListenerList listenerList = new EventListenerList();

    @Override
    public boolean add(E element) {
        super.add(element);
        fireIntervalAdded(size() - 1, size() - 1);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        int index0 = size();
        super.addAll(c);
        if (size() > index0) {
            fireIntervalAdded(index0, size() - 1);
        }
        return !c.isEmpty();
    }

    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        if (oldSize > 0) {
            fireIntervalRemoved(0, oldSize - 1);
        }
    }

    @Override
    public int getSize() {
        return size();
    }

    @Override
    public E getElementAt(int index) {
        return get(index);
    }

    @Override
    public void addListDataListener(ListDataListener l) {
        listenerList.add(ListDataListener.class, l);
    }

    @Override
    public void removeListDataListener(ListDataListener l) {
        listenerList.remove(ListDataListener.class, l);
    }

    public void fireContentsChanged(int index) {
        fireContentsChanged(index, index);
    }

    protected void fireContentsChanged(int index0, int index1) {
        fire(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index0, index1));
    }

    protected void fireIntervalAdded(int index0, int index1) {
        fire(new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index0, index1));
    }

    protected void fireIntervalRemoved(int index0, int index1) {
        fire(new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index0, index1));
    }

    private void fire(ListDataEvent e) {
        for (ListDataListener l : listenerList.getListeners(ListDataListener.class)) {
            switch (e.getType()) {
            case ListDataEvent.INTERVAL_ADDED:
                l.intervalAdded(e);
                break;
            case ListDataEvent.INTERVAL_REMOVED:
                l.intervalRemoved(e);
                break;
            default:
                l.contentsChanged(e);
            }
        }
    }

    // Drops all listeners
    public void dispose() {
        listenerList = new EventListenerList();
    }
}
