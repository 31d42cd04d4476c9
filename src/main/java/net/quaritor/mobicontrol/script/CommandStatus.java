/*
 * A command's outcome; ScriptExecutor stops a script at any value other than OK.
 */
package net.quaritor.mobicontrol.script;

public enum CommandStatus {
    OK,
    FAILED,
    ABORTED
}
