package com.beltavia.db.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean class as DB class. An empty class name is taken from the facade.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface DBClass {
    String className() default "";

    boolean isAbstract() default false;

    boolean hasContent() default false;

    int version() default 1;
}
