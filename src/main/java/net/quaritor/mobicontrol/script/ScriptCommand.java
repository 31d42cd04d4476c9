/*
 * A named command; CommandExecutor passes it the words after its name.
 */
package net.quaritor.mobicontrol.script;

public interface ScriptCommand {
    CommandResult execute(String[] args) throws CommandException;
}
