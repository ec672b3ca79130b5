/*
 * Stand-in for com.jgoodies.binding.beans.IAbstractBean of the product's fork of JGoodies Binding:
 * a row object that stands for a bean it can fetch.
 */
package com.jgoodies.binding.beans;

public interface IAbstractBean<T> {

    T getConcreteBean();
}
