/*
 * Declares a single no-argument dispose method for implementers.
 */
package com.beltavia.system.tools;

public interface IDisposable {

    void dispose();
}
