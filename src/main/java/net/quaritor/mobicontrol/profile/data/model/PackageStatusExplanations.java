/*
 * A Guice qualifier with runtime retention: an injection point marked with it receives the binding
 * made under this annotation, not the plain binding of its type.
 */
package net.quaritor.mobicontrol.profile.data.model;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PackageStatusExplanations {
}
