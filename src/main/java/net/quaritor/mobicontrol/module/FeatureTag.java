/*
 * Runtime annotation naming a module's feature by a string, readable by reflection.
 */
package net.quaritor.mobicontrol.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The feature a module carries; of the modules of one tag the loader keeps the best fit. */
@Retention(RetentionPolicy.RUNTIME)
public @interface FeatureTag {
    String value();
}
