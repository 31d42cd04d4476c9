/*
 * Checked exception that wraps a lower-level failure as its cause.
 */
package net.quaritor.mobicontrol.profile;

public class ProfileException extends Exception {

    public ProfileException(Throwable cause) {
        super(cause);
    }
}
