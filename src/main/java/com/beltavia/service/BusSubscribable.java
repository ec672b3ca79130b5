/*
 * Handler contract: names the payload class it accepts and receives events carrying it.
 */
package com.beltavia.service;

public interface BusSubscribable<T> {

  Class<? extends T> handles();

  void handle(BusEvent<T> event);
}
