/*
 * Dispatches one line. Apply lines go to the BaseApplyCommand bound under the second word, and
 * others go to the ScriptCommand bound under the first. An unknown command or a CommandException
 * both end as FAILED, with a log entry.
 */
package net.quaritor.mobicontrol.script;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Arrays;
import java.util.Map;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.script.command.BaseApplyCommand;

/**
 * Runs one script line: the first word names the command, the rest are its arguments.
 * "apply &lt;name&gt; ..." runs the apply command bound under that name.
 */
@Singleton
public class CommandExecutor {
    public static final String APPLY = "apply";

    private final Map<String, ScriptCommand> commands;
    private final Map<String, BaseApplyCommand> applyCommands;
    private final Logger logger;

    @Inject
    public CommandExecutor(final Map<String, ScriptCommand> commands, final Map<String, BaseApplyCommand> applyCommands,
                           final Logger logger) {
        this.commands = commands;
        this.applyCommands = applyCommands;
        this.logger = logger;
    }

    public CommandResult execute(final String line) {
        // Splits on runs of whitespace: apply  vpn a b gives [apply, vpn, a, b], and the vpn apply
        // command receives [a, b].
        final String[] words = line.trim().split("\\s+");
        try {
            // Only the word apply ignores case; command names must match exactly, and an apply
            // line with an unknown name falls through to a ScriptCommand bound as apply.
            if (APPLY.equalsIgnoreCase(words[0]) && words.length > 1 && applyCommands.containsKey(words[1])) {
                return applyCommands.get(words[1]).apply(Arrays.copyOfRange(words, 2, words.length));
            }
            if (commands.containsKey(words[0])) {
                return commands.get(words[0]).execute(Arrays.copyOfRange(words, 1, words.length));
            }
            logger.warn("[CommandExecutor] Unknown command: %s", line);
        } catch (final CommandException e) {
            logger.error("[CommandExecutor] Command failed: " + line, e);
        }
        return CommandResult.failed();
    }
}
