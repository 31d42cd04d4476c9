/*
 * Reads two settings of section "Agent" on each call and wraps them: getEditionInfo reads key
 * "Edition" and getConfigurationDetails reads "ConfigurationSummary". Nothing is cached, so a
 * change in storage shows on the next call.
 */
package net.quaritor.mobicontrol.configuration;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * The configuration the server gave the agent: its edition and a summary (settings section
 * "Agent", keys "Edition" and "ConfigurationSummary"; missing means empty).
 */
public class AgentConfiguration {
    private final SettingsStorage storage;

    @Inject
    public AgentConfiguration(final SettingsStorage storage) {
        this.storage = storage;
    }

    public EditionInfo getEditionInfo() {
        return new EditionInfo(read("Edition"));
    }

    public ConfigurationDetails getConfigurationDetails() {
        return new ConfigurationDetails(read("ConfigurationSummary"));
    }

    private String read(final String key) {
        // getString gives an Optional, and or("") turns an absent value into an empty string, so
        // the wrappers never hold null.
        return storage.getValue(SettingsKey.create("Agent", key)).getString().or("");
    }

    public static class EditionInfo {
        private final String edition;

        EditionInfo(final String edition) {
            this.edition = edition;
        }

        public String getEdition() {
            return edition;
        }
    }
}
