/*
 * Parses text to an Integer without throwing, wrapping Guava's tryParse result so callers test
 * presence instead of null.
 */
package net.quaritor.mobicontrol.util;

import com.google.common.base.Optional;
import com.google.common.primitives.Ints;

public final class IntegerUtils {

    private IntegerUtils() {
    }

    /**
     * Absent when the text is not a decimal int.
     */
    public static Optional<Integer> tryParse(final String text) {
        return Optional.fromNullable(Ints.tryParse(text));
    }
}
