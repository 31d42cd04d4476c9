/*
 * Tells LogFilterManager.writeLog whether to clear the logcat buffer after dumping it.
 */
package net.quaritor.mobicontrol.enterprise.manager;

public enum LogFlag {
    FLAG_KEEP_BUFFER,
    FLAG_RESET_BUFFER
}
