package net.quaritor.mobicontrol.policy;

import com.google.inject.Inject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * The policies the server set on this device, as the settings sections that hold them.
 */
public class PolicyStore {
    private static final String[] SECTIONS = {"ApplicationControl", "ManualBlacklist", "InstalledApplications", "Lockdown", "FeatureControl"};

    private final SettingsStorage storage;

    @Inject
    public PolicyStore(final SettingsStorage storage) {
        this.storage = storage;
    }

    /**
     * @return each policy section by name, with its keys and values
     */
    public Map<String, Map<String, ?>> getPolicies() {
        final Map<String, Map<String, ?>> policies = new LinkedHashMap<>();
        for (String section : SECTIONS) {
            policies.put(section, storage.getSection(section));
        }
        return policies;
    }
}
