package net.quaritor.mobicontrol.lockdown;

import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.kioskmode.KioskMode;
import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Inject;

import net.quaritor.mobicontrol.appcontrol.ApplicationControlManager;
import net.quaritor.mobicontrol.appcontrol.ApplicationControlSettingsStorage;
import net.quaritor.mobicontrol.appcontrol.ApplicationService;
import net.quaritor.mobicontrol.container.ContainerInfo;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.featurecontrol.feature.application.ApplicationFeature;
import net.quaritor.mobicontrol.lockdown.prevention.PreventionManager;

import org.jetbrains.annotations.NotNull;

/**
 * Lockdown manager that also drives system UI restrictions through KioskMode and
 * RestrictionPolicy. apply() adds restrictions and enable() lifts them.
 */
public class SystemUiLockdownManager extends VoiceDialerLockdownManager {
    /**
     * Placeholder looked up in application control's container settings. When it is present,
     * enable() leaves the Settings changes restriction alone.
     */
    private static final String SETTINGS_MACRO = "%settings%";

    private final KioskMode kioskMode;
    private final RestrictionPolicy restrictionPolicy;
    private final ApplicationControlSettingsStorage settingsStorage;

    @Inject
    public SystemUiLockdownManager(@NotNull final Context context,
                                   @NotNull final ApplicationService applicationService,
                                   @NotNull final ApplicationControlManager appControlManager,
                                   @NotNull final LockdownSettings settings,
                                   @NotNull final PackageManager packageManager,
                                   @NotNull final PreventionManager preventionManager,
                                   @NotNull final LockdownPolicy policy,
                                   @NotNull final RestrictionPolicy restrictionPolicy,
                                   @NotNull final ApplicationFeature voiceDialerFeature,
                                   @NotNull final ApplicationControlSettingsStorage applicationControlSettingsStorage,
                                   @NotNull final KioskMode kioskMode,
                                   @NotNull final Logger logger) {
        super(context, applicationService, settings, packageManager, preventionManager, voiceDialerFeature, appControlManager, policy, logger);
        this.settingsStorage = applicationControlSettingsStorage;
        this.kioskMode = kioskMode;
        this.restrictionPolicy = restrictionPolicy;
    }

    @Override
    public void clearHistoryAndStartKiosk() {
        getLogger().info("[SamsungMdm3LockdownManager][clearHistoryAndStartKiosk]");
        kioskMode.wipeRecentTasks();
        launchHome();
    }

    @Override
    public void apply() {
        // super.apply() is not called, so the base lockdown policy step is skipped here. Only the
        // voice dialer and the system UI restrictions run.
        applyVoiceDialer();

        getLogger().info("[%s][disableSystemUi] Dump system UI storage values {shouldHideSystemBar:%s, shouldDisableStatusBarExpansion:%s, shouldDisableSettingsChanges:%s}",
                this.getClass(), getSettings().shouldHideSystemBar(), getSettings().shouldDisableStatusBarExpansion(), getSettings().shouldDisableSettingsChanges());

        // The task manager is always disabled, whatever the settings say.
        kioskMode.allowTaskManager(false);
        // Hide System Bar if enabled in settings
        if (getSettings().shouldHideSystemBar()) {
            // Each setting can only add a restriction. A false setting leaves the current state as
            // it is, so an earlier restriction stays until enable() runs.
            kioskMode.hideSystemBar(true);
        }
        // Disable StatusBarExpansion if in settings
        if (getSettings().shouldDisableStatusBarExpansion()) {
            restrictionPolicy.allowStatusBarExpansion(false);
        }
        // set the Settings changes restriction
        if (getSettings().shouldDisableSettingsChanges()) {
            restrictionPolicy.allowSettingsChanges(false);
        }
    }

    @Override
    public void enable() {
        // super.enable() is not called either, so only the voice dialer and the system UI restore
        // steps run.
        applyVoiceDialer();
        // re-enable task manager (recent apps)
        kioskMode.allowTaskManager(true);
        // restore system bar if hidden
        if (kioskMode.isSystemBarHidden()) {
            getLogger().info("[SamsungMdm3LockdownManager][enableSystemUi] show SystemBar");
            // Each restore step checks the current state first, so only real changes are made and
            // logged.
            kioskMode.hideSystemBar(false);
        }
        // restore StatusBarExpansion
        if (!restrictionPolicy.isStatusBarExpansionAllowed()) {
            getLogger().info("[SamsungMdm3LockdownManager][enableSystemUi] allowStatusBarExpansion");
            restrictionPolicy.allowStatusBarExpansion(true);
        }
        // restore Settings changes if not handled by AppControl
        if (!settingsStorage.getContainerSettings(ContainerInfo.createDefault()).containsPackageName(SETTINGS_MACRO)) {
            // This is skipped when application control lists the Settings placeholder for the
            // current container. That keeps its Settings block in place.
            if (!restrictionPolicy.isSettingsChangesAllowed(false)) {
                getLogger().info("[SamsungMdm3LockdownManager][enableSystemUi] allowSettingsChanges");
                restrictionPolicy.allowSettingsChanges(true);
            }
        }
    }
}
