/*
 * Removes every listener from a Swing EventListenerList, whatever its listener type.
 */
package com.beltavia.system.ui;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

public final class EventListenerUtils {

    private EventListenerUtils() {
        throw new Error("Attempt to instantiate static class EventListenerUtils");
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void dereferenceAllListeners(EventListenerList list) {
        Object[] listeners = list.getListenerList();
        // The array alternates listener class and listener, so i is each class slot and i + 1 its
        // listener; the loop starts at the last pair.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            list.remove((Class) listeners[i], (EventListener) listeners[i + 1]);
        }
    }
}
