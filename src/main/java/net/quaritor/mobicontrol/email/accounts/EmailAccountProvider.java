/*
 * Reads, writes and removes EmailAccountSettings, each stored as Gson JSON under its settings id
 * in one settings section.
 */
package net.quaritor.mobicontrol.email.accounts;

import com.google.gson.Gson;
import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;

/**
 * Keeps the mappings from settings id to native account in the agent's settings, section
 * "EmailAccounts", one JSON value a settings id.
 */
public class EmailAccountProvider {
    private static final String SECTION = "EmailAccounts";
    private final SettingsStorage storage;
    private final Gson gson = new Gson();

    @Inject
    public EmailAccountProvider(final SettingsStorage storage) {
        this.storage = storage;
    }

    /** Null when the settings id has no mapping. */
    public EmailAccountSettings getSettings(final String settingsId) {
        // Gson fills the fields by their names, so stored JSON reads back only while
        // EmailAccountSettings keeps the same field names.
        final String json = storage.getValue(SettingsKey.create(SECTION, settingsId)).getString().orNull();
        return json == null ? null : gson.fromJson(json, EmailAccountSettings.class);
    }

    public void saveSettings(final EmailAccountSettings settings) {
        // Saving twice under the same settings id overwrites the earlier mapping; each settings id
        // holds one value.
        storage.setValue(SettingsKey.create(SECTION, settings.getSettingsId()), SettingsValue.fromString(gson.toJson(settings)));
    }

    public void removeSettings(final EmailAccountSettings settings) {
        // A null mapping is ignored, so callers can pass the result of getSettings straight in.
        if (settings != null) {
            storage.remove(SettingsKey.create(SECTION, settings.getSettingsId()));
        }
    }
}
