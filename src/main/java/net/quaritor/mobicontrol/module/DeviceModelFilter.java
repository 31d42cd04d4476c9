/*
 * Runtime annotation carrying one DeviceModel, kept so module classes can be read by reflection.
 */
package net.quaritor.mobicontrol.module;

import net.quaritor.mobicontrol.device.DeviceModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The module loads only on devices of this model. */
@Retention(RetentionPolicy.RUNTIME)
public @interface DeviceModelFilter {
    DeviceModel value();
}
