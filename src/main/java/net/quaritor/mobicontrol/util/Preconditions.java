/*
 * Argument guards that return the checked value, so a constructor can check and assign in one
 * expression.
 */
package net.quaritor.mobicontrol.util;

/**
 * Argument checks that throw at once with the given message.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(final T reference) {
        // Throws a NullPointerException with no message.
        return checkNotNull(reference, null);
    }

    public static <T> T checkNotNull(final T reference, final String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static String checkNotNullOrEmpty(final String text, final String message) {
        // Null is checked before emptiness, so a null text raises NullPointerException, not
        // IllegalArgumentException; both carry the same message.
        checkNotNull(text, message);
        checkArgument(!text.isEmpty(), message);
        return text;
    }

    public static void checkArgument(final boolean expression, final String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
