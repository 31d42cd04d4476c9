/*
 * Severity attached to a deployment-server message and carried by its enum name.
 */
package net.quaritor.mobicontrol.ds.message;

public enum MessageLevel {
    INFO,
    WARN,
    ERROR
}
