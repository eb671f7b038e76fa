/*
 * Runtime-retained field annotation with one flag, enabled, false by default, readable through
 * reflection.
 */
package com.dallatec.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldFlag {
	boolean enabled() default false;

}
