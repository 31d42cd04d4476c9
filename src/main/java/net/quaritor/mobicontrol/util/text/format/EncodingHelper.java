/*
 * Gives a Guava Joiner that writes null parts as the NULL_PART marker instead of throwing.
 */
package net.quaritor.mobicontrol.util.text.format;

import com.google.common.base.Joiner;

/**
 * Joins the parts of a stored composite id; a null part is written as \NULL\.
 */
public final class EncodingHelper {
    public static final String NULL_PART = "\\NULL\\";

    private EncodingHelper() {
    }

    public static Joiner on(final String separator) {
        return Joiner.on(separator).useForNull(NULL_PART);
    }
}
