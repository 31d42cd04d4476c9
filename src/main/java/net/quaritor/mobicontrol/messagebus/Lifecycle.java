/*
 * Runtime annotation listing event names on a class or method. @Inherited works only for class
 * annotations, so a subclass inherits a class-level Lifecycle but not one on an overridden method.
 */
package net.quaritor.mobicontrol.messagebus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The events a {@link Managed} object receives: on the class they go to its
 * {@link MessageReceiver#receive}, on a method to that method (no argument or one {@link Message}).
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Lifecycle {
    EventName[] value();
}
