/*
 * Signals that switching a device feature failed, carrying either a message or the underlying
 * cause.
 */
package net.quaritor.mobicontrol.featurecontrol;

/**
 * A device feature could not be switched.
 */
public class FeatureControlException extends Exception {

    public FeatureControlException(final String message) {
        super(message);
    }

    /**
     * Wraps a lower-level exception so callers handle one checked type.
     */
    public FeatureControlException(final Throwable cause) {
        super(cause);
    }
}
