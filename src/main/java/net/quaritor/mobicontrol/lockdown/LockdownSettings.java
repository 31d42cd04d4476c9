/*
 * Reads boolean lockdown options from the Lockdown settings section, with absent values read as
 * false.
 */
package net.quaritor.mobicontrol.lockdown;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * The lockdown options of section "Lockdown"; a missing value counts as false.
 */
public class LockdownSettings {

    /**
     * Package-private so ProfileProvider stores the profile in the same section.
     */
    static final String SECTION = "Lockdown";

    private final SettingsStorage settingsStorage;

    @Inject
    public LockdownSettings(final SettingsStorage settingsStorage) {
        this.settingsStorage = settingsStorage;
    }

    public boolean shouldDisableStatusBarExpansion() {
        return read("DisableStatusBarExpansion");
    }

    public boolean shouldHideSystemBar() {
        return read("HideSystemBar");
    }

    public boolean shouldDisableSettingsChanges() {
        return read("DisableSettingsChanges");
    }

    private boolean read(final String key) {
        // Builds the key on each call; a value that is missing or not boolean gives false.
        return settingsStorage.getValue(SettingsKey.create(SECTION, key)).getBoolean().or(Boolean.FALSE);
    }
}
