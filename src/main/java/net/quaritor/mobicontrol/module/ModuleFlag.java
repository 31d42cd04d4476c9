/*
 * Runtime annotation holding one required boolean for a module.
 */
package net.quaritor.mobicontrol.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Whether the module loads; false leaves it out. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleFlag {
    boolean value();
}
