/*
 * Wraps the cause of a failed lockdown start or change.
 */
package net.quaritor.mobicontrol.lockdown;

/**
 * Lockdown could not be started or changed.
 */
public class LockdownException extends Exception {

    public LockdownException(final Throwable cause) {
        super(cause);
    }
}
