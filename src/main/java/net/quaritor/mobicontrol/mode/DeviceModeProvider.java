/*
 * Reads one boolean setting through SettingsStorage on every call; nothing is cached, so a change
 * to the setting shows at the next isActive.
 */
package net.quaritor.mobicontrol.mode;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * Whether the agent runs the device in its active device mode (settings section "Agent", key
 * "DeviceModeActive"; missing means no).
 */
public class DeviceModeProvider {
    private static final SettingsKey ACTIVE = SettingsKey.create("Agent", "DeviceModeActive");

    private final SettingsStorage storage;

    @Inject
    public DeviceModeProvider(final SettingsStorage storage) {
        this.storage = storage;
    }

    public boolean isActive() {
        // An absent value reads as false.
        return storage.getValue(ACTIVE).getBoolean().or(false);
    }
}
