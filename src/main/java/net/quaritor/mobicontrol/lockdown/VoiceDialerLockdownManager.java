package net.quaritor.mobicontrol.lockdown;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.appcontrol.ApplicationControlManager;
import net.quaritor.mobicontrol.appcontrol.ApplicationService;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.featurecontrol.FeatureControlException;
import net.quaritor.mobicontrol.featurecontrol.feature.application.ApplicationFeature;
import net.quaritor.mobicontrol.lockdown.prevention.PreventionManager;

/**
 * Lockdown handler that also applies the Voice Dialer feature when lockdown is applied or enabled.
 */
public class VoiceDialerLockdownManager extends ApplicationLockdownManager {
	private final ApplicationFeature voiceDialerFeature;

	@Inject
	public VoiceDialerLockdownManager(
			Context context,
			ApplicationService appService,
			LockdownSettings settings,
			PackageManager packageManager,
			PreventionManager preventionManager,
			ApplicationFeature voiceDialerFeature,
			ApplicationControlManager appControlManager,
			LockdownPolicy lockdownPolicy,
			Logger logger) {
		super(context, appService, appControlManager, settings, packageManager, preventionManager, lockdownPolicy, logger);

		this.voiceDialerFeature = voiceDialerFeature;
	}

	/**
	 * Runs the inherited enable first, so the voice dialer is applied only after the parent has
	 * finished its own changes.
	 */
	@Override
	public void enable() {
		super.enable();
		applyVoiceDialer();
	}

	@Override
	public void apply() {
		super.apply();
		applyVoiceDialer();
	}

	/**
	 * Protected so that subclasses that do not call super can still apply the voice dialer
	 * themselves. A FeatureControlException is logged and not rethrown.
	 */
	protected void applyVoiceDialer() {
		try {
			voiceDialerFeature.apply();
		} catch (FeatureControlException e) {
			getLogger().error("SamsungMdm2LockdownManager][enableDisableVoiceDialer] Error applying Voice Dialer:", e);
		}
	}
}
