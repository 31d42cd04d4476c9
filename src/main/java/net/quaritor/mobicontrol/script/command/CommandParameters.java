/*
 * A fixed-size list over the script arguments, with positional access that falls back to a default
 * past the end.
 */
package net.quaritor.mobicontrol.script.command;

import java.util.Arrays;
import java.util.List;

public class CommandParameters {
    private final List<String> arguments;

    public CommandParameters(final String[] args) {
        this.arguments = Arrays.asList(args);
    }

    public List<String> getArguments() {
        return arguments;
    }

    public String getArgument(final int index) {
        return getArgument(index, null);
    }

    public String getArgument(final int index, final String defaultValue) {
        // For [a, b], getArgument(2, x) returns x and getArgument(2) returns null.
        return index < arguments.size() ? arguments.get(index) : defaultValue;
    }
}
