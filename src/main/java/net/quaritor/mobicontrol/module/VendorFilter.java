/*
 * Runtime annotation carrying one VendorType, kept so module classes can be read by reflection.
 */
package net.quaritor.mobicontrol.module;

import net.quaritor.mobicontrol.device.VendorType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The module loads only on devices of this maker. */
@Retention(RetentionPolicy.RUNTIME)
public @interface VendorFilter {
    VendorType value();
}
