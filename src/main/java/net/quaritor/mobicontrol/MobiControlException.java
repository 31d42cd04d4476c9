/*
 * Two constructors, taking a message alone or a message with an underlying cause, both passed
 * straight to Exception.
 */
package net.quaritor.mobicontrol;

/**
 * Checked base exception of the agent's own failures.
 */
public class MobiControlException extends Exception {

    public MobiControlException(final String message) {
        super(message);
    }

    public MobiControlException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
