package org.ralvovik.framework.plugin.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the plug-in host's annotation that registers a plug-in class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Plugin {
	String name();

	String[] returnLabels();

	Class<?>[] returnTypes();

	String[] parameterLabels();

	boolean userAccessible() default true;
}
