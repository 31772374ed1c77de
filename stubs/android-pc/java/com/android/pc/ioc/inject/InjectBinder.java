// Stand-in for the com.android.pc IoC library (no registry serves it): only what this app calls.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Sends the listed events of the field's views to the activity's method {@code method(View)}. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectBinder {
	Class<?>[] listeners();

	String method();
}
