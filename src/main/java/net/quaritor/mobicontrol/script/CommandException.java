package net.quaritor.mobicontrol.script;

/**
 * A script command that could not run.
 */
public class CommandException extends Exception {
}
