/*
 * Stores each profile as one comma-separated settings value under its own name in section
 * "ManualBlacklist". applyProfile compares the stored list with the new profile. Components found
 * only in the stored list return to their default state, and every component of the new profile is
 * disabled. Only then is the new list saved, so the stored value describes what was last applied.
 * Entries containing "/" are single components; all others are whole packages.
 */
package net.quaritor.mobicontrol.appcontrol.blacklist.manual;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import net.quaritor.mobicontrol.appcontrol.BlackListProfile;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;
import net.quaritor.mobicontrol.util.StringUtils;

/**
 * Keeps the manual blacklist profiles (section "ManualBlacklist", one key per profile) and applies a
 * profile by disabling its components in the package manager and re-enabling the ones it dropped.
 */
@Singleton
public class ManualBlacklistProcessor {

    private static final String SECTION = "ManualBlacklist";
    private static final String SEPARATOR = ",";

    private final PackageManager packageManager;
    private final SettingsStorage settingsStorage;
    private final Logger logger;

    @Inject
    public ManualBlacklistProcessor(final PackageManager packageManager, final SettingsStorage settingsStorage, final Logger logger) {
        this.packageManager = packageManager;
        this.settingsStorage = settingsStorage;
        this.logger = logger;
    }

    public BlackListProfile getProfile(final String profileName) {
        return new BlackListProfile(profileName, readComponents(profileName));
    }

    /**
     * Exact match against stored entries, so a package blocked only through one of its activities,
     * stored as "pkg/.Activity", is not reported.
     */
    public boolean isPackageBlocked(final String profileName, final String packageName) {
        return readComponents(profileName).contains(packageName);
    }

    public void applyProfile(final BlackListProfile profile) {
        final Set<String> applied = readComponents(profile.getName());
        // Example: stored "a,b,c" and a new profile {b,d} leave {a,c} here. a and c are reset,
        // then b and d are disabled, and "b,d" is stored.
        applied.removeAll(profile.getBlockedComponents());
        for (final String component : applied) {
            setEnabledState(component, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
        }
        for (final String component : profile.getBlockedComponents()) {
            setEnabledState(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        }
        settingsStorage.setValue(key(profile.getName()), SettingsValue.fromString(StringUtils.join(profile.getBlockedComponents(), SEPARATOR)));
    }

    private void setEnabledState(final String component, final int state) {
        try {
            if (component.contains("/")) {
                // unflattenFromString reads "package/class". DONT_KILL_APP keeps the app running
                // while one component changes; whole packages below use flags 0 instead.
                packageManager.setComponentEnabledSetting(ComponentName.unflattenFromString(component), state, PackageManager.DONT_KILL_APP);
            } else {
                packageManager.setApplicationEnabledSetting(component, state, 0);
            }
        } catch (final RuntimeException e) {
            // A package that is not installed stays in the profile and is blocked once it is there.
            logger.warn("[ManualBlacklistProcessor][setEnabledState] %s: %s", component, e.getMessage());
        }
    }

    private Set<String> readComponents(final String profileName) {
        final String value = settingsStorage.getValue(key(profileName)).getString().or("");
        final Set<String> components = new LinkedHashSet<>(Arrays.asList(value.split(SEPARATOR)));
        // Splitting an empty value yields a single empty string, and a doubled comma yields one
        // too. Removing "" drops them, so a missing profile reads as an empty set.
        components.remove("");
        return components;
    }

    private static SettingsKey key(final String profileName) {
        return SettingsKey.create(SECTION, profileName);
    }
}
