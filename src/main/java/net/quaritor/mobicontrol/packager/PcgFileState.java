/*
 * Records which .pcg file a named slot holds and at which version, persisted in settings as
 * "name:version". The constructor loads the stored value. acquire claims an empty slot for a file
 * name, setVersion and reset save immediately, and delete removes the stored entry.
 */
package net.quaritor.mobicontrol.packager;

import com.google.common.base.Strings;

import net.quaritor.mobicontrol.script.FileState;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsValue;
import net.quaritor.mobicontrol.util.IntegerUtils;
import net.quaritor.mobicontrol.util.Preconditions;

public class PcgFileState implements FileState {
    public static final String KEY_PCG_FILE = "PcgFile";
    public static final String SEPARATOR = ":";
    /**
     * The string ":-1", which splits into an empty name and version -1, the same value reset
     * saves.
     */
    public static final String DEFAULT_STORED = SEPARATOR + -1;

    private static final int NO_VERSION = -1;

    private final SettingsStorage storage;
    private final SettingsKey storageKey;

    private String pcgName;
    private int version;

    public PcgFileState(final String name, final SettingsStorage storage) {
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(storage);

        this.storage = storage;
        this.storageKey = SettingsKey.create(KEY_PCG_FILE, name);

        load();
    }

    @Override
    public int getVersion() {
        return version;
    }

    private void load() {
        // A missing setting falls back to the default, and a version that is not an integer
        // becomes NO_VERSION.
        final String[] fields = storage.getValue(storageKey)
                .getString().or(DEFAULT_STORED).split(SEPARATOR);
        
        this.pcgName = fields[0];
        this.version = IntegerUtils.tryParse(fields[1]).or(NO_VERSION);
    }

    private void save() {
        final String value = new StringBuilder()
                .append(pcgName).append(SEPARATOR).append(version)
                .toString();

        storage.setValue(storageKey, SettingsValue.fromString(value));
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
        save();
    }

    @Override
    public void reset() {
        this.pcgName = "";
        this.version = NO_VERSION;
        save();
    }

    @Override
    public void delete() {
        // Only the stored entry is removed; the fields in memory keep their current values.
        storage.remove(storageKey);
    }

    @Override
    public boolean acquire(String fileName) {
        boolean result = true;

        // An empty slot takes the file name, clears the version and saves, so the claim survives a
        // reload.
        if(Strings.isNullOrEmpty(pcgName)) {
            this.pcgName = fileName;
            this.version = NO_VERSION;

            save();
        } else if(!fileName.equalsIgnoreCase(pcgName)) {
            result = false;
        }

        return result;
    }
}
