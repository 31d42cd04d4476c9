/*
 * An immutable holder: getCommand always returns the ProfileCommand given to the constructor, null
 * included, since nothing checks it.
 */
package net.quaritor.mobicontrol.profile.remote.result;

import net.quaritor.mobicontrol.profile.command.ProfileCommand;

/**
 * A result from the remote profile source, carrying its command.
 */
public class RemoteResult {
    private final ProfileCommand command;

    public RemoteResult(ProfileCommand command) {
        this.command = command;
    }

    public ProfileCommand getCommand() {
        return command;
    }
}
