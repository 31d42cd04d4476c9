package net.quaritor.mobicontrol.debugreport.items;

import com.google.inject.Inject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * The agent's own settings that a debug report holds.
 */
public class ReportSettings {
    private static final String[] SECTIONS = {"Agent", "AdminMode", "ConnectionSettings", "Server", "ServiceConfig"};

    private final SettingsStorage storage;

    @Inject
    public ReportSettings(final SettingsStorage storage) {
        this.storage = storage;
    }

    /**
     * @return each settings section by name, with its keys and values
     */
    public Map<String, Map<String, ?>> getSettings() {
        final Map<String, Map<String, ?>> settings = new LinkedHashMap<>();
        for (String section : SECTIONS) {
            settings.put(section, storage.getSection(section));
        }
        return settings;
    }
}
