/*
 * String helpers that treat null like an empty string.
 */
package net.quaritor.mobicontrol.util;

import com.google.common.base.Joiner;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Only null and length zero count as empty, so " " is not empty.
     */
    public static boolean isEmpty(final CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(final CharSequence text) {
        return !isEmpty(text);
    }

    public static String nullToEmpty(final String text) {
        return text == null ? "" : text;
    }

    public static String join(final Iterable<?> items, final String separator) {
        // Null items are written as the word null instead of throwing, e.g. a and null with ","
        // give "a,null".
        return Joiner.on(separator).useForNull("null").join(items);
    }
}
