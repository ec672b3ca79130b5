/*
 * Swing list-data listener that also reports the identity it belongs to.
 */
package com.beltavia.dm.model;

import javax.swing.event.ListDataListener;

public interface IIdentityListDataListener extends ListDataListener {

    public IIdentity getListenerIdentity();
}
