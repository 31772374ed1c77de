// Stand-in for the com.android.pc IoC library (no registry serves it): only what this app calls.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The activity's layout: inflated into the view {@code parent}, or the whole content view without one. */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
	int value();

	int parent() default -1;
}
