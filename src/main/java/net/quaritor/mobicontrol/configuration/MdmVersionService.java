/*
 * Returns the stored value as a Guava Optional, read afresh on each call. Unlike
 * AgentConfiguration, it keeps absence visible instead of falling back to an empty string, so
 * callers can tell when no version is set.
 */
package net.quaritor.mobicontrol.configuration;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * The version of the device maker's management API that the agent drives, when it drives one
 * (setting "MdmVersion" of section "Agent").
 */
public class MdmVersionService {
    private final SettingsStorage storage;

    @Inject
    public MdmVersionService(final SettingsStorage storage) {
        this.storage = storage;
    }

    public Optional<String> getVersion() {
        return storage.getValue(SettingsKey.create("Agent", "MdmVersion")).getString();
    }
}
