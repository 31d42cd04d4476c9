/*
 * The base for the VPN readers. Every value comes from SettingsStorage under section "VPN", with
 * the profile index appended to the field name. Absent values become null, false or an empty list
 * rather than failures.
 */
package net.quaritor.mobicontrol.vpn.reader;

import com.google.common.base.Splitter;

import java.util.List;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;

/**
 * Reads the values of profile number index from the "VPN" section, where each key is a field name
 * followed by the index, e.g. "ServerName0". Lists are comma separated.
 */
abstract class BaseSettingsReader {
    private final SettingsStorage storage;

    BaseSettingsReader(final SettingsStorage storage) {
        this.storage = storage;
    }

    /**
     * The index is appended with no separator, so field "ServerName" with index 12 reads key
     * "ServerName12".
     */
    private SettingsValue value(final String name, final int index) {
        return storage.getValue(SettingsKey.create("VPN", name + index));
    }

    String getString(final String name, final int index) {
        return value(name, index).getString().orNull();
    }

    Integer getInteger(final String name, final int index) {
        return value(name, index).getInteger().orNull();
    }

    /**
     * An absent boolean reads as false, never null.
     */
    boolean getBoolean(final String name, final int index) {
        return value(name, index).getBoolean().or(false);
    }

    List<String> getList(final String name, final int index) {
        final String list = getString(name, index);
        // Null becomes an empty input, so a missing key yields an empty list. A value " a, ,b "
        // yields [a, b], because the pieces are trimmed and empty ones are dropped.
        return Splitter.on(',').trimResults().omitEmptyStrings().splitToList(list == null ? "" : list);
    }
}
