/*
 * Subclasses supply the Processor; apply ignores its arguments and runs the processor's apply
 * once.
 */
package net.quaritor.mobicontrol.script.command;

import net.quaritor.mobicontrol.processor.PipelineException;
import net.quaritor.mobicontrol.processor.Processor;
import net.quaritor.mobicontrol.script.CommandException;
import net.quaritor.mobicontrol.script.CommandResult;

/**
 * An "apply &lt;name&gt;" script command: applies the settings of its processor.
 */
public abstract class BaseApplyCommand {
    private final Processor processor;

    protected BaseApplyCommand(final Processor processor) {
        this.processor = processor;
    }

    public CommandResult apply(final String[] arguments) throws CommandException {
        try {
            processor.apply();
            return CommandResult.ok();
        } catch (final PipelineException e) {
            // A PipelineException becomes FAILED instead of propagating, so a failing apply stops
            // a script without an error being logged in CommandExecutor.
            return CommandResult.failed();
        }
    }
}
