/*
 * Declares one setter that switches an implementer's processing state.
 */
package com.beltavia.system.ui.component;

public interface ITickable {

    void setProcessing(boolean processing);
}
