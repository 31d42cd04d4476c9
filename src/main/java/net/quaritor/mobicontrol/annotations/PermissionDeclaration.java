/*
 * Type-level annotation pairing a permission string with the class whose calls need it.
 */
package net.quaritor.mobicontrol.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Names a permission that the class needs for its calls on the target class.
 */
@Target(ElementType.TYPE)
public @interface PermissionDeclaration {
    String permission();

    Class<?> targetClass();
}
