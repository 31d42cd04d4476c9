/*
 * Keeps an in-memory list of installed applications, filtered by the installed-apps settings, and
 * keeps it current from message-bus events. A full rebuild runs on the injected executor after the
 * post-startup lifecycle event or on refresh. The rebuild fetches all applications and the
 * launchable packages, drops hidden ones and swaps in a new list. Install, uninstall and change
 * events then patch that list in place by removing and re-adding single entries. Readers get an
 * unmodifiable view of whichever list is current when they ask.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.content.Intent;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import net.quaritor.mobicontrol.BroadcastReceiver.BaseBroadcastListener;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.util.func.collections.FluentList;
import net.quaritor.mobicontrol.util.functional.function.Filter;

import org.jetbrains.annotations.NotNull;

@Singleton
@Managed
public class DeviceApplicationsListCollector implements ApplicationListCollector {
    @VisibleForTesting
    static final String PACKAGE = "package";

    final ApplicationManager applicationManager;
    private final Executor executor;
    final Logger logger;
    /**
     * Replaced as a whole on a rebuild and changed in place by event handlers. Copy-on-write lets
     * readers iterate without locking while either happens; both writers hold the collector's lock,
     * so an event update never lands in a list that a rebuild is about to replace.
     */
    volatile CopyOnWriteArrayList<ApplicationInfo> applicationInfoList;
    private final InstalledAppsSettingsStorage settings;

    @Inject
    DeviceApplicationsListCollector(final ApplicationManager applicationManager,
                                    final Executor applicationListCollectorExecutor,
                                    final InstalledAppsSettingsStorage settings,
                                    final Logger logger) {
        this.applicationManager = applicationManager;
        this.executor = applicationListCollectorExecutor;
        this.logger = logger;
        this.settings = settings;

        this.applicationInfoList = new CopyOnWriteArrayList<ApplicationInfo>();
    }

    @Override
    public List<ApplicationInfo> getInstalledApplications() throws ApplicationListCollectorException {
        // The list is wrapped, not copied, so the view shows later in-place event updates but not
        // a later rebuild, which puts a new list in the field.
        return Collections.unmodifiableList(applicationInfoList);
    }

    /**
     * Starts the first rebuild once startup is done; until that asynchronous job finishes, callers
     * get the empty list made in the constructor.
     */
    @Lifecycle(value = @EventName(value = "net.quaritor.mobicontrol.lifecycle.post_startup"))
    public void initializeApplicationList(final Message msg) {
        getAllInstalledApplications();
    }

    @Override
    public void refreshAllInstalledApplications() {
        logger.info("[DeviceApplicationsListCollector][refreshAllInstalledApplications] creating new installed application list");
        getAllInstalledApplications();
    }

    /**
     * Only schedules the rebuild and returns at once; the fetch and filter run on the executor
     * thread.
     */
    public void getAllInstalledApplications() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                logger.info("[DeviceApplicationsListCollector][run] Preparing application list");
                // Same monitor as the synchronized add and remove helpers, so an event update
                // cannot interleave with the fetch, filter and replace steps.
                synchronized (DeviceApplicationsListCollector.this) {
                    try {
                        final List<ApplicationInfo> filteredApplicationList =
                                filterApplicationList(applicationManager.getApplicationsInfo(), applicationManager.getLaunchableApps());
                        // The volatile write publishes the new list to reader threads in one step;
                        // readers holding the old view keep seeing the old contents.
                        applicationInfoList = new CopyOnWriteArrayList<ApplicationInfo>(filteredApplicationList);

                        logger.info("[DeviceApplicationsListCollector][run] Filled application list");
                    } catch (final ManagerGenericException e) {
                        logger.info("[DeviceApplicationsListCollector][run] Failed to get application list", e);
                    }
                }
            }
        });
    }

    @Lifecycle(value = @EventName(value = "Messages.Destinations.BROADCAST_PACKAGE_CHANGED"))
    public void onPackageChanged(final Message msg) {
        logger.debug("[DeviceApplicationsListCollector][onPackageChanged] package changed");
        final Intent intent = msg.getExtraData().getParcelable(BaseBroadcastListener.BROADCAST_MESSAGE);

        // Get the list of components that changed.
        final String[] changedList = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST);

        // A broadcast with no changed-component list, or an empty one, changes nothing.
        if (changedList != null && changedList.length != 0) {
            for (final String name : changedList) {
                logger.debug("[DeviceApplicationsListCollector][onPackageChanged] updating package information [%s]", name);
                // Remove then re-add refreshes the entry with fresh ApplicationInfo; if the
                // package can no longer be looked up it just drops out. The two steps take the
                // lock separately, so a reader can briefly see the package missing.
                removePackageFromList(name);
                addPackageToList(name);
            }
        }
    }

    @Lifecycle(value = @EventName(value = "net.quaritor.mobicontrol.PACKAGE_CHANGED"))
    public void onPackageBlockInstallUninstallChanged(final Message msg) {
        final String packageName = msg.getExtraData().getString(PACKAGE);
        logger.debug("[DeviceApplicationsListCollector][onPackageBlockInstallUninstallChanged] updating package information [%s]", packageName);
        // Same remove-then-add refresh as onPackageChanged, for the single package named in the
        // message extras.
        removePackageFromList(packageName);
        addPackageToList(packageName);
    }

    @Lifecycle(value = @EventName(value = "net.quaritor.mobicontrol.PACKAGE_UNINSTALLED"))
    public void onPackageRemoved(final Message msg) {
        final String packageName = msg.getExtraData().getString(PACKAGE);
        logger.debug("[DeviceApplicationsListCollector][onPackageRemoved] Removing package %s", packageName);
        // Only removes; a name not in the list is a no-op.
        removePackageFromList(packageName);
    }

    @Lifecycle(value = @EventName(value = "net.quaritor.mobicontrol.PACKAGE_INSTALLED"))
    public void onPackageAdded(final Message msg) {
        final String packageName = msg.getExtraData().getString(PACKAGE);
        logger.debug("[DeviceApplicationsListCollector][onPackageAdded] Adding package %s", packageName);
        // addIfAbsent in addPackageToList skips an entry equal to one already present, so a
        // repeated install event does not add a second copy.
        addPackageToList(packageName);
    }

    protected Logger getLogger() {
        return logger;
    }

    private synchronized void removePackageFromList(final String packageName) {
        // Removes only the first entry whose package name matches; finding none leaves the list
        // untouched.
        final Optional<ApplicationInfo> maybeApplicationInfo = FluentList.from(applicationInfoList).firstMatch(packageNameMatcher(packageName));
        if (maybeApplicationInfo.isPresent()) {
            applicationInfoList.remove(maybeApplicationInfo.get());
        }
    }

    protected synchronized void addPackageToList(final String packageName) {
        try {
            ApplicationInfo applicationInfo = applicationManager.getApplicationInfo(packageName);
            // A null lookup result is logged as a warning and adds nothing; a lookup exception is
            // logged at info level, so neither reaches the event handler.
            if (Optional.fromNullable(applicationInfo).isPresent()) {
                applicationInfoList.addIfAbsent(applicationInfo);
                return;
            }

            logger.warn("[DeviceApplicationsListCollector][addPackageToList] - cannot find applicationInfo for %s", packageName);
        } catch (final ManagerGenericException e) {
            logger.info("[DeviceApplicationsListCollector][addPackageToList] Failed to get ApplicationInfo for " + packageName, e);
        }
    }

    private static Filter<ApplicationInfo> packageNameMatcher(final String packageName) {
        return new Filter<ApplicationInfo>() {
            @Override
            public Boolean apply(final ApplicationInfo applicationInfo) {
                // Compares package names only, so other ApplicationInfo fields play no part in
                // finding the entry to remove.
                return packageName.equals(applicationInfo.getPackageName());
            }
        };
    }

    /**
     * Filter the passed in applicationList based on settings and the list of app that has launcher icons that is passed in.
     *
     * @param applicationList         list of apps installed onto the device.
     * @param launchablePackageList   list of packages of apps that have a launcher.
     * @return a list of applicationList filtered based on the settings, and the launchable package list.
     */
     @NotNull
     final List<ApplicationInfo> filterApplicationList(@NotNull final List<ApplicationInfo> applicationList, @NotNull final List<String> launchablePackageList) {
        // Removals are gathered first and applied after the loop, since removing from an ArrayList
        // while iterating it throws ConcurrentModificationException.
        final List<ApplicationInfo> applicationsToRemove = new ArrayList<ApplicationInfo>();

        // Both settings are read once per call, so every app in one pass is judged by the same
        // values.
        final boolean shouldHideAppsWithoutLauncher = settings.shouldHideAppsWithoutLauncher();
        final boolean shouldHideSystemApps = settings.shouldHideSystemApps();

        for (final ApplicationInfo applicationInfo : applicationList) {
            // The launcher check comes first, so an app that is both launcher-less and a system
            // app is dropped as launcher-less. Example with both hide settings on and launchable
            // list [a]: system app b without launcher is removed as launcher-less, system app a is
            // removed as system, and a non-system a stays.
            if (appHasNoLauncher(applicationInfo, launchablePackageList) && shouldHideAppsWithoutLauncher) {
                logger.debug("[InstalledApplicationListProcessor][filterApplicationList] %s is ignored since it is not visible.", applicationInfo.getPackageName());
                applicationsToRemove.add(applicationInfo);
            } else if (applicationInfo.isSystemApp() && shouldHideSystemApps) {
                logger.debug("[InstalledApplicationListProcessor][filterApplicationList] %s is ignored since it it is a system app.", applicationInfo.getPackageName());
                applicationsToRemove.add(applicationInfo);
            }
        }

        // The argument list itself is changed and returned, not a copy.
        applicationList.removeAll(applicationsToRemove);

        return applicationList;
    }

    private boolean appHasNoLauncher(final ApplicationInfo applicationInfo,
                                     final List<String> launchablePackagesList) {
        // A linear contains on a list, so one filter pass costs roughly applications times
        // launchable packages.
        return !launchablePackagesList.contains(applicationInfo.getPackageName());
    }
}
