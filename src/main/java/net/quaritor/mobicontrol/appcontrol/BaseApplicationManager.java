/*
 * Implements the platform-independent parts of the application manager on Android's PackageManager
 * and ActivityManager, both obtained once from the Context in the constructor. The listing methods
 * either read installed packages and filter them by the system flag, or resolve MAIN intents and
 * collect the packages that answer. The runtime checks read the running processes or the top task.
 * Most platform RuntimeExceptions are rethrown as ManagerGenericException, while
 * getApplicationName falls back to an empty string instead. Subclasses supply
 * createApplicationInfo, which serves both the single-package lookup and the bulk lookup.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.util.func.collections.FluentList;
import net.quaritor.mobicontrol.util.func.functions.Function;
import net.quaritor.mobicontrol.annotations.PermissionDeclaration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class implements common {@link ApplicationManager} interface methods.
 */
@PermissionDeclaration(
        permission = "android.permission.CHANGE_COMPONENT_ENABLED_STATE",
        targetClass = PackageManager.class
)
public abstract class BaseApplicationManager implements ApplicationManager {
    @VisibleForTesting
    /* package */ static final String PACKAGE_NAME_PREFIX = "net.quaritor.";

    private final Context context;
    private final Logger logger;
    private final PackageManager androidPackageManager;
    private final ActivityManager androidActivityManager;

    /**
     * Starts as the context's own package name. Launcher filtering compares against it by prefix,
     * and subclasses can replace it through the setter.
     */
    private String currentPackageName;

    /**
     * Creates new instance of {@link BaseApplicationManager} with passed Android {@link Context} and {@link Logger}.
     *
     * @param context Android {@link Context}.
     * @param logger  {@link Logger}.
     */
    protected BaseApplicationManager(@NotNull final Context context, @NotNull final Logger logger) {
        this.context = context;
        this.logger = logger;
        this.androidPackageManager = context.getPackageManager();
        this.androidActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.currentPackageName = this.context.getPackageName();
    }

    @Override
    public List<String> getInstalledNonSystemPrograms() throws ManagerGenericException {
        return getInstalledPrograms(Types.NONSYSTEM);
    }

    @Override
    public List<String> getInstalledSystemPrograms() throws ManagerGenericException {
        return getInstalledPrograms(Types.SYSTEM);
    }

    @Override
    public List<String> getAllInstalledPrograms() throws ManagerGenericException {
        return getInstalledPrograms(Types.ALL);
    }

    /**
     * Shared by the three public listing methods, which differ only in the Types value they pass.
     * A RuntimeException from the package query or the filter is wrapped in
     * ManagerGenericException.
     */
    private List<String> getInstalledPrograms(final Types programType) throws ManagerGenericException {
        try {
            final List<PackageInfo> packageInfoList = PackageManagerHelper.getInstalledPackages(getAndroidPackageManager(), logger);

            final List<String> programs = new ArrayList<>(packageInfoList.size());
            for (final PackageInfo packageInfo : packageInfoList) {
                // For ALL, every package with a non-null name passes. Otherwise the FLAG_SYSTEM
                // bit is masked out and compared with FLAG_SYSTEM for SYSTEM or with 0 for
                // NONSYSTEM. For example, flags FLAG_SYSTEM|FLAG_HAS_CODE mask to FLAG_SYSTEM, so
                // that package is kept only for SYSTEM.
                if (packageInfo.packageName != null &&
                        (programType == Types.ALL ||
                        (packageInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) ==
                                (programType == Types.SYSTEM ? android.content.pm.ApplicationInfo.FLAG_SYSTEM : 0))) {
                    programs.add(packageInfo.packageName);
                }
            }

            return programs;
        } catch (final RuntimeException e) {
            throw new ManagerGenericException("Could not get installed applications", e);
        }
    }

    @Override
    public void startDefaultPackageActivity(final String packageName) throws ManagerGenericException {
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher activity. In
            // that case nothing is started and no exception is raised.
            final Intent launchIntent = getAndroidPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            }
        } catch (final RuntimeException e) {
            throw new ManagerGenericException("Could not launch default activity for: " + packageName, e);
        }
    }

    @Override
    public boolean isApplicationRunning(final String packageName) throws ManagerGenericException {
        try {
            // Compares exact process names, so a process with a suffixed name such as "pkg:remote"
            // does not count as the package running.
            final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = androidActivityManager.getRunningAppProcesses();
            for (final ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.processName.equals(packageName)) {
                    return true;
                }
            }
        } catch (final RuntimeException e) {
            throw new ManagerGenericException("Could not check if application is running: " + packageName, e);
        }

        return false;
    }

    @Override
    public boolean anyForegroundActivities(final Context context, final List<String> activities)
            throws ManagerGenericException {
        boolean managedActivityForeground = false;

        try {
            // Only the single top task is requested. Its top activity is compared as
            // ComponentName.toString() text, so entries in activities must use that same format to
            // match, ignoring case.
            final List<ActivityManager.RunningTaskInfo> listOfRunningTasks =
                    androidActivityManager.getRunningTasks(1);

            // A null or empty task list leaves the result false.
            if (listOfRunningTasks != null && !listOfRunningTasks.isEmpty()) {
                final String topActivity = listOfRunningTasks.get(0).topActivity.toString();

                logger.debug("[BaseApplicationManager][anyForegroundActivities] current top activity: [%s]", topActivity);

                // Becomes true as soon as any entry equals the top activity string.
                managedActivityForeground = FluentList.from(activities).any(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(final String activityString) {
                        return activityString.equalsIgnoreCase(topActivity);
                    }
                });
            }

            return managedActivityForeground;
        } catch (final RuntimeException e) {
            throw new ManagerGenericException("Could not get running tasks", e);
        }
    }

    @Override
    public ImmutableCollection<String> getNonSotiLaunchers() throws ManagerGenericException {
        final List<String> nonSotiLaunchers = new ArrayList<>();
        try {
            logger.debug("[BaseApplicationManager][getNonSotiLaunchers] current package name %s", getCurrentPackageName());
            String packageName;

            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_HOME);
            final List<ResolveInfo> list = getAndroidPackageManager().queryIntentActivities(intent, 0);
            for (final ResolveInfo resolveInfo : list) {
                packageName = resolveInfo.activityInfo.packageName;
                // Prefix match, so the agent's own package and any package whose name starts with
                // it are left out. Launchers with a null package name are skipped.
                if (packageName != null && !packageName.startsWith(getCurrentPackageName())) {
                    logger.debug("[BaseApplicationManager][getNonSotiLaunchers] adding %s to the list..", packageName);
                    nonSotiLaunchers.add(packageName);
                }
            }
        } catch (final RuntimeException e) {
            throw new ManagerGenericException("Could not get non-Soti launchers", e);
        }

        // Returns an immutable copy, so callers cannot change the collected list.
        return ImmutableList.copyOf(nonSotiLaunchers);
    }

    @Override
    public List<String> getLaunchableApps() throws ManagerGenericException {
        final List<String> launchablePackages = new ArrayList<>();
        try {
            logger.debug("[BaseApplicationManager][getLaunchableApps] - start");
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // queryIntentActivities returns one entry per matching activity. A package with
            // several launcher activities therefore appears more than once in the result.
            final List<ResolveInfo> list = getAndroidPackageManager().queryIntentActivities(intent, 0);
            for (final ResolveInfo resolveInfo : list) {
                final String packageName = resolveInfo.activityInfo.packageName;
                if (packageName != null) {
                    launchablePackages.add(packageName);
                }
            }
        } catch (final RuntimeException e) {
            throw new ManagerGenericException("[BaseApplicationManager][getLaunchableApps] - "
                    + "Could not get get list of launchable apps", e);
        }
        logger.debug("[BaseApplicationManager][getLaunchableApps] - end");
        return launchablePackages;
    }

    @Override
    public List<ApplicationInfo> getApplicationsInfo() throws ManagerGenericException {
        // This call is not wrapped in a try. Each listed package is then looked up again by name,
        // and one that can no longer be found comes back null and is skipped.
        final List<PackageInfo> packageInfoList = PackageManagerHelper.getInstalledPackages(getAndroidPackageManager(), logger);
        final List<ApplicationInfo> result = new ArrayList<>(packageInfoList.size());

        for (final PackageInfo packageInfo : packageInfoList) {
            final ApplicationInfo info = getApplicationInfoInternal(packageInfo.packageName);

            if (info != null) {
                result.add(info);
            }
        }

        return result;
    }

    @Override
    @Nullable
    public ApplicationInfo getApplicationInfo(final String packageName) throws ManagerGenericException {
        return getApplicationInfoInternal(packageName);
    }

    protected abstract ApplicationInfo createApplicationInfo(PackageInfo packageInfo) throws ManagerGenericException;

    /**
     * Returns null when the package is unknown (a warning is logged) or when getPackageInfo yields
     * null. A RuntimeException, including one from createApplicationInfo, is wrapped in
     * ManagerGenericException.
     */
    private ApplicationInfo getApplicationInfoInternal(final String packageName) throws ManagerGenericException {
        try {
            final PackageInfo packageInfo = androidPackageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return createApplicationInfo(packageInfo);
            }

        } catch (final PackageManager.NameNotFoundException e) {
            logger.warn("[BaseApplicationManager][getApplicationInfo] Package %s not found, %s", packageName, e.getMessage());
        } catch (final RuntimeException e) {
            throw new ManagerGenericException(String.format("Unable to get [%s] package info", packageName), e);
        }

        return null;
    }

    protected String getCurrentPackageName() {
        return currentPackageName;
    }

    protected void setCurrentPackageName(final String currentPackageName) {
        this.currentPackageName = currentPackageName;
    }

    protected Logger getLogger() {
        return logger;
    }

    protected PackageManager getAndroidPackageManager() {
        return androidPackageManager;
    }

    /**
     * Label lookup failures are logged at debug level and yield "", so callers get an empty name
     * rather than an exception.
     */
    protected String getApplicationName(final android.content.pm.ApplicationInfo applicationInfo) {
        String appName = "";
        try {
            appName = androidPackageManager.getApplicationLabel(applicationInfo).toString();
        } catch (final RuntimeException e) {
            logger.debug("[BaseApplicationManager][getApplicationName] Unable to get application name", e);
        }
        return appName;
    }

    @Override
    public List<String> getPackagesForUid(final int uid) {
        // The platform returns null for a uid with no packages, and that case maps to an empty
        // list. Arrays.asList gives a fixed-size view of the array.
        final String[] packages = context.getPackageManager().getPackagesForUid(uid);
        return packages == null ? Collections.<String>emptyList() : Arrays.asList(packages);
    }

    /**
     * Kinds of installed programs to list.
     */
    enum Types {
        /**
         * ALL skips the system-flag test, while SYSTEM and NONSYSTEM select the packages whose
         * FLAG_SYSTEM bit is set or clear.
         */
        SYSTEM, NONSYSTEM, ALL
    }
}
