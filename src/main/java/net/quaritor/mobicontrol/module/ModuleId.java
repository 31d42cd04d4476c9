/*
 * Runtime annotation giving a module a string name.
 */
package net.quaritor.mobicontrol.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The module's name. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleId {
    String value();
}
