/*
 * Stores the active profile as JSON in the Lockdown section and reads it back.
 */
package net.quaritor.mobicontrol.lockdown;

import com.google.gson.Gson;
import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;

/**
 * Keeps the active lockdown profile in the settings; null when none is set.
 */
public class ProfileProvider {

    private static final SettingsKey PROFILE = SettingsKey.create(LockdownSettings.SECTION, "Profile");

    private final SettingsStorage settingsStorage;

    @Inject
    public ProfileProvider(final SettingsStorage settingsStorage) {
        this.settingsStorage = settingsStorage;
    }

    public LockdownProfile getProfile() {
        // With nothing stored, orNull gives null, and Gson returns null for null input.
        return new Gson().fromJson(settingsStorage.getValue(PROFILE).getString().orNull(), LockdownProfile.class);
    }

    public void setProfile(final LockdownProfile profile) {
        // Overwrites any earlier profile; a null profile is written as "null" and reads back as
        // null.
        settingsStorage.setValue(PROFILE, SettingsValue.fromString(new Gson().toJson(profile)));
    }
}
