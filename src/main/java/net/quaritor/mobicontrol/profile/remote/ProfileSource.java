package net.quaritor.mobicontrol.profile.remote;

/**
 * A source of remote profile results.
 */
public interface ProfileSource {
}
