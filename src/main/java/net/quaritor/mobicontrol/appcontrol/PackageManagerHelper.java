/*
 * Static helper that lists installed packages with flags 0, meaning only basic package data. It
 * logs the count at debug level and returns the list as the package manager gave it.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import net.quaritor.mobicontrol.logging.Logger;

/**
 * Package manager queries shared by the application managers.
 */
public final class PackageManagerHelper {

    private PackageManagerHelper() {
    }

    public static List<PackageInfo> getInstalledPackages(final PackageManager packageManager, final Logger logger) {
        final List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        logger.debug("[PackageManagerHelper][getInstalledPackages] %s packages", packages.size());
        return packages;
    }
}
