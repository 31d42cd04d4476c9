/*
 * Immutable wrapper of a CommandStatus; each factory call builds a new instance, so results are
 * compared by getStatus.
 */
package net.quaritor.mobicontrol.script;

public final class CommandResult {
    private final CommandStatus status;

    private CommandResult(final CommandStatus status) {
        this.status = status;
    }

    public static CommandResult ok() {
        return fromStatus(CommandStatus.OK);
    }

    public static CommandResult failed() {
        return fromStatus(CommandStatus.FAILED);
    }

    /**
     * The only way to build an ABORTED result.
     */
    public static CommandResult fromStatus(final CommandStatus status) {
        return new CommandResult(status);
    }

    public CommandStatus getStatus() {
        return status;
    }
}
