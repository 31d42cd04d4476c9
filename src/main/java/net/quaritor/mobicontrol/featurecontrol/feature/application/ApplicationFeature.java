/*
 * Ties a device feature to a boolean setting that blocks it. isBlocked reads the setting on each
 * call, and apply passes its inverse to the subclass's setFeatureState. A missing or non-boolean
 * value counts as not blocked.
 */
package net.quaritor.mobicontrol.featurecontrol.feature.application;

import net.quaritor.mobicontrol.featurecontrol.FeatureControlException;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * A feature that a setting blocks (a missing setting leaves it allowed); apply() puts the device in
 * the state the setting asks for.
 */
public abstract class ApplicationFeature {

    private final SettingsStorage settingsStorage;
    private final SettingsKey blockedKey;

    protected ApplicationFeature(final SettingsStorage settingsStorage, final SettingsKey blockedKey) {
        this.settingsStorage = settingsStorage;
        this.blockedKey = blockedKey;
    }

    public boolean isBlocked() {
        // or(Boolean.FALSE) supplies the default when the stored value has no boolean, so a fresh
        // device leaves the feature allowed.
        return settingsStorage.getValue(blockedKey).getBoolean().or(Boolean.FALSE);
    }

    public void apply() throws FeatureControlException {
        // For example, a stored true becomes setFeatureState(false), which turns the feature off.
        setFeatureState(!isBlocked());
    }

    protected abstract void setFeatureState(boolean enabled) throws FeatureControlException;
}
