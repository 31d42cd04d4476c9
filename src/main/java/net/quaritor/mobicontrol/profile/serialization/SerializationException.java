/*
 * Carries the cause of a failed parse, so deserialize callers catch one checked type.
 */
package net.quaritor.mobicontrol.profile.serialization;

public class SerializationException extends Exception {

    public SerializationException(Throwable cause) {
        super(cause);
    }
}
