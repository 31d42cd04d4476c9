/*
 * Reads two admin-mode flags from SettingsStorage; each lookup goes to storage on every call,
 * nothing is cached here, and an absent value reads as false.
 */
package net.quaritor.mobicontrol.admin;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * Admin mode: whether the server configured it, and whether the device is in it now (settings
 * section "AdminMode"; missing means no).
 */
public class AdminModeDirector {
    /**
     * Both keys sit in section AdminMode; writers must use the same section and names for these
     * reads to see their values.
     */
    private static final SettingsKey CONFIGURED = SettingsKey.create("AdminMode", "Configured");
    private static final SettingsKey ACTIVE = SettingsKey.create("AdminMode", "Active");

    private final SettingsStorage storage;

    @Inject
    public AdminModeDirector(final SettingsStorage storage) {
        this.storage = storage;
    }

    public boolean isAdminModeConfigured() {
        return storage.getValue(CONFIGURED).getBoolean().or(false);
    }

    public boolean isAdminMode() {
        return storage.getValue(ACTIVE).getBoolean().or(false);
    }
}
