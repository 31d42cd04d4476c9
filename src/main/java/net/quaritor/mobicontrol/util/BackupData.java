/*
 * Typed reads over a string map of settings. Each getter falls back to the caller's default when
 * the key is missing, and the numeric getters also fall back when the text does not parse.
 */
package net.quaritor.mobicontrol.util;

import java.util.Map;

/**
 * A block of key=value settings as the deployment server sends them.
 */
public class BackupData {
    private final Map<String, String> values;

    public BackupData(final Map<String, String> values) {
        this.values = values;
    }

    /**
     * Null when the key is absent.
     */
    public String getString(final String key) {
        return values.get(key);
    }

    public long getLong(final String key, final long defaultValue) {
        final String value = values.get(key);
        try {
            // Whitespace is trimmed first, so " 42 " gives 42, while "4.2" or "abc" falls back to
            // the default.
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getInt(final String key, final int defaultValue) {
        return (int) getLong(key, defaultValue);
    }

    /**
     * "1" and "true" (any case) are true.
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        final String value = values.get(key);
        return value == null ? defaultValue : "1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim());
    }
}
