/*
 * Runtime-visible annotation that marks a class with an integer Type; because it is @Inherited,
 * subclasses report their superclass's marking unless they declare their own.
 */
package com.beltavia.dm.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Inherited
public @interface Entity {
    int Type();
}
