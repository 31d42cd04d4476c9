/*
 * Extends the base lockdown so that, while prevention is on, the other launchers on the device are
 * blocked. enablePrevention blocks each launcher reported by the application service, and
 * disablePrevention re-enables them. disabledLaunchers records only the blocks that succeeded, so
 * later calls can undo them. All device changes go through the application control manager, and a
 * failure on one package is logged without stopping the others.
 */
package net.quaritor.mobicontrol.lockdown;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.quaritor.mobicontrol.appcontrol.ApplicationControlManager;
import net.quaritor.mobicontrol.appcontrol.ApplicationControlManagerException;
import net.quaritor.mobicontrol.appcontrol.ApplicationService;
import net.quaritor.mobicontrol.appcontrol.ManagerGenericException;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.lockdown.prevention.PreventionManager;

/**
 * Lockdown that also blocks the other home screen apps while prevention is on, so that the kiosk
 * stays the only home. Prevention is not overridden by the subclasses, so this runs on every level.
 */
public class ApplicationLockdownManager extends BaseLockdownManager {

    private final ApplicationService applicationService;
    /** The launchers blocked here, which a disabled launcher no longer shows among the home apps. */
    private final Set<String> disabledLaunchers = new LinkedHashSet<>();

    public ApplicationLockdownManager(final Context context,
                                      final ApplicationService applicationService,
                                      final ApplicationControlManager appControlManager,
                                      final LockdownSettings settings,
                                      final PackageManager packageManager,
                                      final PreventionManager preventionManager,
                                      final LockdownPolicy lockdownPolicy,
                                      final Logger logger) {
        super(context, settings, packageManager, preventionManager, appControlManager, lockdownPolicy, logger);
        this.applicationService = applicationService;
    }

    @Override
    public void enablePrevention() {
        super.enablePrevention();
        // The base class turns prevention on first; if the launcher lookup fails, nothing is
        // blocked.
        disableLaunchers(getLaunchers().asList());
    }

    @Override
    public void disablePrevention() {
        // The union with the current launchers covers both sets. ImmutableSet drops duplicates and
        // keeps order, so with {A} tracked and {A, B} listed, A is enabled once and then B.
        // Launchers come back before the base class turns prevention off.
        enableAllLaunchers(ImmutableSet.<String>builder().addAll(disabledLaunchers).addAll(getLaunchers()).build());
        super.disablePrevention();
    }

    @Override
    public void clearTasks() {
        try {
            clearHistoryAndStartKiosk();
        } catch (final LockdownException e) {
            // The failure is only logged, so callers of clearTasks never see it.
            getLogger().error("[ApplicationLockdownManager][clearTasks] failed", e);
        }
    }

    protected void disableLaunchers(final List<String> toDisable) {
        for (final String launcherPackage : toDisable) {
            disableLauncher(launcherPackage);
        }
    }

    protected void enableAllLaunchers(final ImmutableCollection<String> launcherPackages) {
        for (final String launcherPackage : launcherPackages) {
            enableLauncher(launcherPackage);
        }
    }

    protected void disableLauncher(final String launcherPackage) {
        try {
            getAppControlManager().disableApplicationLaunch(launcherPackage);
            // Recorded only after the call succeeds, so a package that could not be blocked is
            // never counted as blocked.
            disabledLaunchers.add(launcherPackage);
        } catch (final ApplicationControlManagerException e) {
            getLogger().error("[ApplicationLockdownManager][disableLauncher] %s", launcherPackage, e);
        }
    }

    protected void enableLauncher(final String launcherPackage) {
        try {
            getAppControlManager().enableApplicationLaunch(launcherPackage);
            // Removed only on success; a failed re-enable stays tracked and is retried on the next
            // disablePrevention.
            disabledLaunchers.remove(launcherPackage);
        } catch (final ApplicationControlManagerException e) {
            getLogger().error("[ApplicationLockdownManager][enableLauncher] %s", launcherPackage, e);
        }
    }

    private ImmutableCollection<String> getLaunchers() {
        try {
            return applicationService.getNonSotiLaunchers();
        } catch (final ManagerGenericException e) {
            getLogger().error("[ApplicationLockdownManager][getLaunchers] failed", e);
            // An empty list lets callers go on: enabling still covers the tracked packages, and
            // disabling does nothing.
            return ImmutableList.of();
        }
    }
}
