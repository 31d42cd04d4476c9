package net.quaritor.mobicontrol.profile.command;

/**
 * A command that a profile source delivers.
 */
public interface ProfileCommand {
}
