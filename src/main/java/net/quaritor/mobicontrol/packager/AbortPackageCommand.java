/*
 * Implements a script command that performs no work and always reports the aborted status; the
 * command registry presumably maps the name in COMMAND_NAME to it.
 */
package net.quaritor.mobicontrol.packager;

import net.quaritor.mobicontrol.script.CommandResult;
import net.quaritor.mobicontrol.script.CommandStatus;
import net.quaritor.mobicontrol.script.ScriptCommand;

/**
 * Command whose execution always reports an aborted result.
 */
public class AbortPackageCommand implements ScriptCommand {
    public static final String COMMAND_NAME = "abortpkg";

    @Override
    public CommandResult execute(String[] args) {
        return CommandResult.fromStatus(CommandStatus.ABORTED);
    }
}
