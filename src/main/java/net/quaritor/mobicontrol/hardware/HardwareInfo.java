/*
 * Reads the device identity from the platform's secure settings through the injected context.
 */
package net.quaritor.mobicontrol.hardware;

import android.content.Context;
import android.provider.Settings;

import com.google.inject.Inject;

/**
 * Identity of the device hardware.
 */
public class HardwareInfo {
    private final Context context;

    @Inject
    public HardwareInfo(final Context context) {
        this.context = context;
    }

    /**
     * The id the device reports to the server: Android's ANDROID_ID.
     */
    public String getDeviceId() {
        // Read anew on each call; the settings provider can return null when the value is absent.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
