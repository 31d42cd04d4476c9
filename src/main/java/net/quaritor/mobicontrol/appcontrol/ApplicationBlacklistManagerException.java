/*
 * Checked exception with a message and an optional underlying cause; it extends Exception
 * directly, not MobiControlException.
 */
package net.quaritor.mobicontrol.appcontrol;

/**
 * A blacklist that could not be applied or removed in full.
 */
public class ApplicationBlacklistManagerException extends Exception {

    public ApplicationBlacklistManagerException(final String message) {
        super(message);
    }

    public ApplicationBlacklistManagerException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
