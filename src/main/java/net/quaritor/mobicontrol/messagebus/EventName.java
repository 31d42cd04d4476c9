/*
 * Runtime annotation holding one event name, used as an element of Lifecycle's array.
 */
package net.quaritor.mobicontrol.messagebus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names a bus destination (an event) inside {@link Lifecycle}.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventName {
    String value();
}
