/*
 * Switches launching of the voice dialer package according to the Lockdown section's
 * DisableVoiceDialer setting, which ApplicationFeature reads. setFeatureState maps enabled to
 * enableApplicationLaunch and disabled to disableApplicationLaunch through the application control
 * manager.
 */
package net.quaritor.mobicontrol.featurecontrol.feature.application;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.appcontrol.ApplicationControlManager;
import net.quaritor.mobicontrol.appcontrol.ApplicationControlManagerException;
import net.quaritor.mobicontrol.featurecontrol.FeatureControlException;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;

/**
 * The voice dialer, blocked by setting "DisableVoiceDialer" of section "Lockdown".
 */
public class VoiceDialerFeature extends ApplicationFeature {

    /**
     * The package whose launch is allowed or blocked.
     */
    private static final String VOICE_DIALER = "com.android.voicedialer";

    private final ApplicationControlManager applicationControlManager;

    @Inject
    public VoiceDialerFeature(final SettingsStorage settingsStorage, final ApplicationControlManager applicationControlManager) {
        super(settingsStorage, SettingsKey.create("Lockdown", "DisableVoiceDialer"));
        this.applicationControlManager = applicationControlManager;
    }

    @Override
    protected void setFeatureState(final boolean enabled) throws FeatureControlException {
        try {
            // When the setting is absent, enabled is true and launching is allowed again.
            if (enabled) {
                applicationControlManager.enableApplicationLaunch(VOICE_DIALER);
            } else {
                applicationControlManager.disableApplicationLaunch(VOICE_DIALER);
            }
        } catch (final ApplicationControlManagerException e) {
            // The manager's failure is wrapped so that apply's callers deal only with
            // FeatureControlException.
            throw new FeatureControlException(e);
        }
    }
}
