/*
 * Implements AgentStatus from two settings flags, each read from SettingsStorage on every call
 * with absence meaning false, and adds a check of the platform and target SDK levels.
 */
package net.quaritor.mobicontrol.agent;

import android.content.Context;
import android.os.Build;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * The agent's state: enrolled with a server and configured by it (settings section "Agent";
 * missing means no), and whether the platform runs it under the runtime-permission model.
 */
public class AgentManager implements AgentStatus {
    private static final SettingsKey ENROLLED = SettingsKey.create("Agent", "Enrolled");
    private static final SettingsKey CONFIGURED = SettingsKey.create("Agent", "Configured");

    /**
     * Used only by isSupported, to read the agent's own ApplicationInfo.
     */
    private final Context context;
    private final SettingsStorage storage;

    @Inject
    public AgentManager(final Context context, final SettingsStorage storage) {
        this.context = context;
        this.storage = storage;
    }

    @Override
    public boolean isEnrolled() {
        return storage.getValue(ENROLLED).getBoolean().or(false);
    }

    @Override
    public boolean isConfigured() {
        return storage.getValue(CONFIGURED).getBoolean().or(false);
    }

    /**
     * True when both the device and the agent's target SDK are Android 6.0 or later, so the user
     * grants and revokes the agent's permissions at run time.
     */
    public boolean isSupported() {
        // Example: a device at API 23 running an agent built with targetSdkVersion 22 gives false,
        // because Android then keeps the install-time permission model for that app.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }
}
