/*
 * Extends ApplicationService with queries over installed packages: system and non-system lists,
 * launchable apps, running and foreground checks, and per-package info. Every method except
 * getPackagesForUid reports failure as ManagerGenericException.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.content.Context;

import java.util.List;

/**
 * Queries the installed applications and starts them.
 */
public interface ApplicationManager extends ApplicationService {

    List<String> getInstalledNonSystemPrograms() throws ManagerGenericException;

    List<String> getInstalledSystemPrograms() throws ManagerGenericException;

    List<String> getAllInstalledPrograms() throws ManagerGenericException;

    void startDefaultPackageActivity(String packageName) throws ManagerGenericException;

    boolean isApplicationRunning(String packageName) throws ManagerGenericException;

    /**
     * Unlike the other methods, this one takes its own Context, along with the activity names to
     * check for the foreground.
     */
    boolean anyForegroundActivities(Context context, List<String> activities) throws ManagerGenericException;

    List<String> getLaunchableApps() throws ManagerGenericException;

    List<ApplicationInfo> getApplicationsInfo() throws ManagerGenericException;

    ApplicationInfo getApplicationInfo(String packageName) throws ManagerGenericException;

    List<String> getPackagesForUid(int uid);
}
