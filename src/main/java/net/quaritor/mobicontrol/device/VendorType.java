/*
 * Recognises device makers by finding their name inside a manufacturer string.
 */
package net.quaritor.mobicontrol.device;

import java.util.Locale;

/**
 * A device maker, recognised by its name within Build.MANUFACTURER (case ignored).
 */
public enum VendorType {
    AMAZON,
    HONEYWELL,
    KYOCERA,
    LG,
    MOTOROLA,
    SAMSUNG,
    ZEBRA;

    public boolean isManufacturerOf(final String manufacturer) {
        // Locale.US keeps the lowercasing the same whatever the device's language. A null
        // manufacturer is never a match.
        return manufacturer != null
                && manufacturer.toLowerCase(Locale.US).contains(name().toLowerCase(Locale.US));
    }
}
