package net.quaritor.mobicontrol.lockdown;

import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.kioskmode.KioskMode;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.appcontrol.ApplicationControlManager;
import net.quaritor.mobicontrol.appcontrol.ApplicationControlSettingsStorage;
import net.quaritor.mobicontrol.appcontrol.ApplicationService;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.featurecontrol.feature.application.ApplicationFeature;
import net.quaritor.mobicontrol.lockdown.prevention.PreventionManager;

import org.jetbrains.annotations.NotNull;

/**
 * Lockdown manager that additionally restricts multi-window mode.
 */
public class MultiWindowLockdownManager extends SystemUiLockdownManager {
	/**
	 * This is the same KioskMode instance given to the superclass, kept here because the parent's
	 * field is private.
	 */
	private final KioskMode kioskMode;

	@Inject
	public MultiWindowLockdownManager(@NotNull final Context context,
									  @NotNull final ApplicationService applicationService,
									  @NotNull final ApplicationControlManager appControlManager,
									  @NotNull final Logger logger,
									  @NotNull final LockdownSettings settings,
									  @NotNull final PackageManager packageManager,
									  @NotNull final PreventionManager preventionManager,
									  @NotNull final LockdownPolicy policy,
									  @NotNull final RestrictionPolicy restrictionPolicy,
									  @NotNull final ApplicationFeature voiceDialerFeature,
									  @NotNull final ApplicationControlSettingsStorage applicationControlSettingsStorage,
									  @NotNull final KioskMode kioskMode) {
		super(context, applicationService, appControlManager, settings, packageManager, preventionManager, policy, restrictionPolicy, voiceDialerFeature,
                applicationControlSettingsStorage, kioskMode, logger);
		this.kioskMode = kioskMode;
	}

	@Override
	public void apply() {
		// Multi-window is restricted only after all parent restrictions have run.
		super.apply();
		// set multi-window mode restriction
		final boolean result = setMultiWindowMode(false);
		getLogger().info("[SamsungMdm4LockdownManager][setDeviceExtraUiFeatures] multiWindowMode disable, result:%s", result);
	}

	@Override
	public void enable() {
		super.enable();
		// The parent restore steps run first, then multi-window is allowed again.
		final boolean result = setMultiWindowMode(true);
		getLogger().info("[SamsungMdm4LockdownManager][setDeviceExtraUiFeatures] multiWindowMode enable, result:%s", result);
	}

	/**
	 * Returns false both when the call reports failure and when KioskMode has no
	 * allowMultiWindowMode. NoSuchMethodError is caught so apply() and enable() still finish on
	 * such devices.
	 */
	private boolean setMultiWindowMode(final boolean enabled) {
		boolean result = false;
		try {
			result = kioskMode.allowMultiWindowMode(enabled);
			getLogger().info("[SamsungMdm4LockdownManager][setDeviceExtraUiFeatures] multiWindowMode state: %s", enabled);
		} catch (NoSuchMethodError e) {
			getLogger().error("[SamsungMdm4LockdownManager][setDeviceExtraUiFeatures] Does not support allowMultiWindowMode", e);
		}
		return result;
	}
}
