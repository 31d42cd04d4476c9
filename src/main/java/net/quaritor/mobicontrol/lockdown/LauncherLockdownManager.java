package net.quaritor.mobicontrol.lockdown;

import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.kioskmode.KioskMode;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.common.collect.ImmutableCollection;
import com.google.inject.Inject;

import java.util.List;

import net.quaritor.mobicontrol.appcontrol.ApplicationControlManager;
import net.quaritor.mobicontrol.appcontrol.ApplicationControlSettingsStorage;
import net.quaritor.mobicontrol.appcontrol.ApplicationService;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.featurecontrol.FeatureControlException;
import net.quaritor.mobicontrol.featurecontrol.feature.application.ApplicationFeature;
import net.quaritor.mobicontrol.featurecontrol.feature.samsung.SamsungFeatureState;
import net.quaritor.mobicontrol.lockdown.prevention.PreventionManager;

import org.jetbrains.annotations.NotNull;

/**
 * Lockdown manager that additionally manages launchers and Air command / Air View.
 */
public class LauncherLockdownManager extends MultiWindowLockdownManager {
	/**
	 * The "android" package is never disabled or enabled as a launcher. The match ignores case.
	 */
	private static final String ANDROID_PACKAGE_NAME = "android";
	/**
	 * A single setFeatureState call switches Air command and Air View together.
	 */
	private final SamsungFeatureState samsungFeatureState;

	@Inject
	public LauncherLockdownManager(@NotNull final Context context,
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
								   @NotNull final KioskMode kioskMode,
								   @NotNull final SamsungFeatureState samsungFeatureState) {
		super(context, applicationService, appControlManager, logger, settings, packageManager, preventionManager, policy,
				restrictionPolicy, voiceDialerFeature, applicationControlSettingsStorage, kioskMode);
		this.samsungFeatureState = samsungFeatureState;
	}

	@Override
	public void apply() {
		// Air command and Air View are disabled after every parent restriction has been applied.
		super.apply();
		// set air command and air view to disabled
		setSamsungSystemFeatures(false);
	}

	@Override
	public void enable() {
		super.enable();
		// set air command and air view to enabled
		setSamsungSystemFeatures(true);
	}

	@Override
	protected void disableLaunchers(final List<String> toDisable) {

		// An empty list does nothing. Every package other than "android" is disabled one at a
		// time, and the log line follows the call.
		for (final String launcherPackage : toDisable) {
			if (ANDROID_PACKAGE_NAME.equalsIgnoreCase(launcherPackage)) {
				getLogger().debug("[SamsungMdm5LockdownManager][disableLaunchers] ignore disable:%s", launcherPackage);
			} else {
				disableLauncher(launcherPackage);
				getLogger().info("[SamsungMdm5LockdownManager][disableLaunchers] disable:%s", launcherPackage);
			}
		}
	}

	@Override
	protected void enableAllLaunchers(final ImmutableCollection<String> launcherPackages) {
		// This mirrors disableLaunchers: "android" is skipped here too, so enabling never touches
		// a package that disabling left alone.
		for (final String launcherPackage : launcherPackages) {
			if (ANDROID_PACKAGE_NAME.equalsIgnoreCase(launcherPackage)) {
				getLogger().debug("[SamsungMdm5LockdownManager][enableAllLaunchers] ignore disable:%s", launcherPackage);
			} else {
				enableLauncher(launcherPackage);
				getLogger().info("[SamsungMdm5LockdownManager][enableAllLaunchers] enable:%s", launcherPackage);
			}
		}
	}

	/**
	 * A FeatureControlException is only logged, so apply() and enable() always complete.
	 */
	private void setSamsungSystemFeatures(final boolean enabled) {
		try {
			getLogger().info("[SamsungMdm5LockdownManager][setSamsungSystemFeatures] Air command and Air View set to:%s", enabled);
			samsungFeatureState.setFeatureState(enabled);
		} catch (FeatureControlException e) {
			getLogger().error("[SamsungMdm5LockdownManager][setSamsungSystemFeatures] failed:%s", e);
		}
	}
}
