package net.quaritor.mobicontrol.settings;

/**
 * A setting's address: its section and its key within the section.
 */
public final class SettingsKey {
    private final String section;
    private final String key;

    private SettingsKey(final String section, final String key) {
        this.section = section;
        this.key = key;
    }

    public static SettingsKey create(final String section, final String key) {
        return new SettingsKey(section, key);
    }

    public String getSection() {
        return section;
    }

    public String getKey() {
        return key;
    }
}
