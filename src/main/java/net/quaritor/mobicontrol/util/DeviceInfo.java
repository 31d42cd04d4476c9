/*
 * Static read-outs of manufacturer, model and Android release, taken straight from Build's fields
 * with no caching or changes.
 */
package net.quaritor.mobicontrol.util;

import android.os.Build;

/**
 * Static facts of the device, from {@link Build}.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
