/*
 * Checked exception that carries the name of the package whose launch state could not be changed
 * or read, so callers can report which package failed.
 */
package net.quaritor.mobicontrol.appcontrol;

/**
 * Failure to change or read the launch state of one package.
 */
public class ApplicationControlManagerException extends Exception {

    private final String packageName;

    public ApplicationControlManagerException(final String packageName, final String message) {
        super(message);
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
