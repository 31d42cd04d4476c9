/*
 * Installs packages by name, optionally into a given container, or from a descriptor, and
 * uninstalls by name, optionally with a version; numeric results come from the implementation.
 */
package net.quaritor.mobicontrol.packager;

import net.quaritor.mobicontrol.MobiControlException;

/**
 * Main responsibilities: Install, uninstall packages
 *
 */
public interface PackageInstaller {

    int installPackage(String pkgName) throws MobiControlException;

    int installPackage(String pkgName, String containerId) throws MobiControlException;

    void installPackageFromDescriptor(PackageDescriptor descriptor);

    int uninstallPackage(String pkgName) throws MobiControlException;

    int uninstallPackage(String pkgName, String packageVersion) throws MobiControlException;
}
