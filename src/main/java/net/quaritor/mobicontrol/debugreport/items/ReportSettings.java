/*
 * Gathers the named settings sections from SettingsStorage into one map for a debug report. The
 * injected constructor fixes five agent sections, and the protected one lets a subclass choose a
 * different list.
 */
package net.quaritor.mobicontrol.debugreport.items;

import com.google.inject.Inject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * Settings sections that a debug report holds: these are the agent's own.
 */
public class ReportSettings {
    private final SettingsStorage storage;
    private final String[] sections;

    @Inject
    public ReportSettings(final SettingsStorage storage) {
        this(storage, "Agent", "AdminMode", "ConnectionSettings", "Server", "ServiceConfig");
    }

    protected ReportSettings(final SettingsStorage storage, final String... sections) {
        this.storage = storage;
        this.sections = sections;
    }

    /**
     * @return each settings section by name, with its keys and values
     */
    public Map<String, Map<String, ?>> getSettings() {
        // A LinkedHashMap keeps the sections in the order they were given, so the report lists
        // Agent first and ServiceConfig last.
        final Map<String, Map<String, ?>> settings = new LinkedHashMap<>();
        for (String section : sections) {
            settings.put(section, storage.getSection(section));
        }
        return settings;
    }
}
