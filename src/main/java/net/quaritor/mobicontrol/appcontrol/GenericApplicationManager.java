/*
 * Fills BaseApplicationManager's createApplicationInfo hook using only data the package manager
 * gives.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.logging.Logger;

/**
 * The application manager of devices without a vendor SDK: the package manager's own data.
 */
public class GenericApplicationManager extends BaseApplicationManager {

    @Inject
    public GenericApplicationManager(final Context context, final Logger logger) {
        super(context, logger);
    }

    @Override
    protected ApplicationInfo createApplicationInfo(final PackageInfo packageInfo) {
        final android.content.pm.ApplicationInfo info = packageInfo.applicationInfo;
        // The system flag is a bit test: an app whose flags include FLAG_SYSTEM is marked as
        // system, whatever other bits are set.
        return new ApplicationInfo(packageInfo.packageName, getApplicationName(info),
                (info.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0);
    }
}
