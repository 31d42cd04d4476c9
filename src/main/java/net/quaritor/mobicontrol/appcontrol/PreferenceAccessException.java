/*
 * Thrown by BaseListedItemsPreference for an unreadable stored value (with a cause) or a failed
 * commit (null cause).
 */
package net.quaritor.mobicontrol.appcontrol;

/**
 * A list preference could not be read or written.
 */
public class PreferenceAccessException extends Exception {

    public PreferenceAccessException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
