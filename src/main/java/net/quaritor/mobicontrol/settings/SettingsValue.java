/*
 * Wraps a setting's text, null when missing; fromBoolean writes true or false, which getBoolean
 * reads back unchanged.
 */
package net.quaritor.mobicontrol.settings;

import com.google.common.base.Optional;
import com.google.common.primitives.Ints;

/**
 * A stored setting, kept as text; a getter is absent when the setting is missing or does not
 * read as its type.
 */
public final class SettingsValue {
    private final String value;

    SettingsValue(final String value) {
        this.value = value;
    }

    public static SettingsValue fromString(final String value) {
        return new SettingsValue(value);
    }

    public static SettingsValue fromBoolean(final boolean value) {
        return new SettingsValue(String.valueOf(value));
    }

    public Optional<String> getString() {
        return Optional.fromNullable(value);
    }

    public Optional<Boolean> getBoolean() {
        // Only true or false, in any case, parse: TRUE gives true, while yes or 1 give absent.
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)
                ? Optional.of(Boolean.parseBoolean(value)) : Optional.<Boolean>absent();
    }

    public Optional<Integer> getInteger() {
        // Trims before parsing: " 42 " gives 42, while 4.2 and 99999999999, which is beyond int
        // range, give absent.
        return Optional.fromNullable(value == null ? null : Ints.tryParse(value.trim()));
    }
}
