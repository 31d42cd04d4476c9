/*
 * Checked exception thrown by ApplicationInstallationService; the cause is null when the APK could
 * not be parsed.
 */
package net.quaritor.mobicontrol.appcontrol;

/**
 * An application that could not be installed or removed.
 */
public class ApplicationServiceException extends Exception {

    public ApplicationServiceException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
