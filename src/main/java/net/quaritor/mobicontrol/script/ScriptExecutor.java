/*
 * Splits the script into lines and sends each non-blank one through CommandExecutor, in order; an
 * empty script returns OK.
 */
package net.quaritor.mobicontrol.script;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Runs a script text line by line; it stops at the first line that does not end OK and returns
 * that result.
 */
@Singleton
public class ScriptExecutor {
    private final CommandExecutor commandExecutor;

    @Inject
    public ScriptExecutor(final CommandExecutor commandExecutor) {
        this.commandExecutor = commandExecutor;
    }

    public CommandResult execute(final String script) {
        // Accepts both \n and \r\n endings. For a\n\nb\nc where b fails, a runs, the blank line is
        // skipped and c never runs.
        for (final String line : script.split("\\r?\\n")) {
            if (!line.trim().isEmpty()) {
                final CommandResult result = commandExecutor.execute(line);
                if (result.getStatus() != CommandStatus.OK) {
                    return result;
                }
            }
        }
        return CommandResult.ok();
    }
}
