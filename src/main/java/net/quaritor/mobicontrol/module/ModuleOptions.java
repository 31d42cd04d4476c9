/*
 * Runtime annotation whose single flag, loadByDefault, has no default.
 */
package net.quaritor.mobicontrol.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ModuleOptions {
    boolean loadByDefault();
}
