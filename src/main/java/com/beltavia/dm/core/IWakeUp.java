/*
 * Single-method callback; DocumentProcessorThread calls wakeUp on its pool as the last step of
 * run.
 */
package com.beltavia.dm.core;

public interface IWakeUp {
	public void wakeUp();
}
