/*
 * Reads two boolean switches from the InstalledApplications section of settings storage, each
 * taken as false when no value is stored.
 */
package net.quaritor.mobicontrol.appcontrol;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsKey;

import org.jetbrains.annotations.NotNull;

public class InstalledAppsSettingsStorage {
    private static final String INSTALLED_APPLICATIONS = "InstalledApplications";
    private static final SettingsKey HIDE_SYS_APPS_MODE = SettingsKey.create(INSTALLED_APPLICATIONS, "HideSystemApps");
    private static final SettingsKey SHOW_APS_WITHOUT_LAUNCHER_MODE = SettingsKey.create(INSTALLED_APPLICATIONS, "ShowAppsWithoutLauncher");

    private final SettingsStorage settingsStorage;

    @Inject
    public InstalledAppsSettingsStorage(@NotNull final SettingsStorage settingsStorage) {
        this.settingsStorage = settingsStorage;
    }

    public boolean shouldHideSystemApps() {
        // A missing value reads as false, so system apps are shown by default.
        return settingsStorage.getValue(HIDE_SYS_APPS_MODE).getBoolean().or(Boolean.FALSE);
    }

    public boolean shouldShowAppsWithoutLauncher() {
        // A missing value reads as false, so apps without a launcher are hidden by default.
        return settingsStorage.getValue(SHOW_APS_WITHOUT_LAUNCHER_MODE).getBoolean().or(Boolean.FALSE);
    }

    public boolean shouldHideAppsWithoutLauncher() {
        // The negation of the stored show flag, not a separate key;
        // DeviceApplicationsListCollector reads this one when filtering.
        return !shouldShowAppsWithoutLauncher();
    }
}
