/*
 * Checked failure of a processor step. Each constructor prefixes the message with the component
 * and a colon, so ("Lockdown", "timeout") reads "Lockdown: timeout".
 */
package net.quaritor.mobicontrol.processor;

import net.quaritor.mobicontrol.MobiControlException;

/**
 * A processor step that failed; the component names the feature it belongs to.
 */
public class PipelineException extends MobiControlException {
    public PipelineException(final String component, final String message) {
        super(component + ": " + message);
    }

    public PipelineException(final String component, final Throwable cause) {
        // The message uses the cause's toString.
        super(component + ": " + cause, cause);
    }

    public PipelineException(final String component, final String message, final Throwable cause) {
        super(component + ": " + message, cause);
    }
}
