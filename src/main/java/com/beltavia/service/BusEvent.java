/*
 * Event wrapper carrying one payload of type T for bus handlers.
 */
package com.beltavia.service;

public interface BusEvent<T> {
  T getData();
}
