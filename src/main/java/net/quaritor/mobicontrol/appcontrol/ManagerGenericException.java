/*
 * Checked exception declared by the ApplicationManager query methods; it keeps the message and the
 * underlying cause.
 */
package net.quaritor.mobicontrol.appcontrol;

/**
 * A failure of the package or activity manager while querying or starting applications.
 */
public class ManagerGenericException extends Exception {

    public ManagerGenericException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
