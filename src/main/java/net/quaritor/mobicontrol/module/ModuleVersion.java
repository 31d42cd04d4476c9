/*
 * Runtime annotation holding one required int, min, for a module.
 */
package net.quaritor.mobicontrol.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The lowest Build.VERSION.SDK_INT the module loads on. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleVersion {
    int min();
}
