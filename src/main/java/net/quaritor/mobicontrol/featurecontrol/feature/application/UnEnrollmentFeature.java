/*
 * Holds the unenrollment block as a setting only; apply changes nothing on the device, and callers
 * read isBlocked instead.
 */
package net.quaritor.mobicontrol.featurecontrol.feature.application;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * Unenrolling the agent, blocked by setting "DisableUnEnrollment" of section "FeatureControl".
 * The agent's own screens ask isBlocked(); there is nothing on the device to switch.
 */
public class UnEnrollmentFeature extends ApplicationFeature {

    @Inject
    public UnEnrollmentFeature(final SettingsStorage settingsStorage) {
        super(settingsStorage, SettingsKey.create("FeatureControl", "DisableUnEnrollment"));
    }

    /**
     * Left empty on purpose, so apply always succeeds without side effects.
     */
    @Override
    protected void setFeatureState(final boolean enabled) {
    }
}
