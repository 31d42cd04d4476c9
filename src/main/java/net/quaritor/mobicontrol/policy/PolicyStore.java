/*
 * Groups the five settings sections that hold server policies into one ReportSettings, built from
 * the given settings storage.
 */
package net.quaritor.mobicontrol.policy;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.debugreport.items.ReportSettings;
import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * The policies the server set on this device, as the settings sections that hold them.
 */
public class PolicyStore extends ReportSettings {
    @Inject
    public PolicyStore(final SettingsStorage storage) {
        super(storage, "ApplicationControl", "ManualBlacklist", "InstalledApplications", "Lockdown", "FeatureControl");
    }
}
