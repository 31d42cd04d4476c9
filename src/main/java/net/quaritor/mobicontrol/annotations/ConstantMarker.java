package net.quaritor.mobicontrol.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a constant or helper that is kept visible to its package and tests.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ConstantMarker {
}
