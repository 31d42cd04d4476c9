/*
 * Finds a descriptor by name and container id, marks its new state and hands it to the bound
 * processor. It then returns the status the processor left on that same object. Uninstall saves
 * the pending state before processing, while install only marks the descriptor in memory. The
 * version given to uninstall is ignored.
 */
package net.quaritor.mobicontrol.packager;

import com.google.inject.Inject;
import com.google.inject.Provider;

import net.quaritor.mobicontrol.MobiControlException;

/**
 * Installs and uninstalls packages on request (the manual install, the package script commands,
 * the reinstall from backups). The processors are looked up on use, as the script commands
 * are among their own dependencies. A package is named by its name and container id ("0" for the
 * device's own); each call returns the package's resulting status code.
 */
public class ManualPackageInstaller implements PackageInstaller {
    private static final String DEFAULT_CONTAINER_ID = "0";

    private final PackageDescriptorStorage storage;
    private final Provider<PackageProcessor> installer;
    private final Provider<PackageProcessor> uninstaller;

    @Inject
    public ManualPackageInstaller(PackageDescriptorStorage storage, @InstallerBinding Provider<PackageProcessor> installer,
                                  @PackageBinding Provider<PackageProcessor> uninstaller) {
        this.storage = storage;
        this.installer = installer;
        this.uninstaller = uninstaller;
    }

    @Override
    public int installPackage(String pkgName) throws MobiControlException {
        // Defaults to the device's own container.
        return installPackage(pkgName, DEFAULT_CONTAINER_ID);
    }

    @Override
    public int installPackage(String pkgName, String containerId) throws MobiControlException {
        final PackageDescriptor descriptor = find(pkgName, containerId);
        installPackageFromDescriptor(descriptor);
        // Read after processing, so it holds whatever status the processor set on this descriptor.
        return descriptor.getDsStatus();
    }

    @Override
    public void installPackageFromDescriptor(PackageDescriptor descriptor) {
        // Not saved here, unlike the uninstall path; the processor gets the marked descriptor in
        // memory.
        descriptor.markPendingInstall();
        installer.get().process(descriptor);
    }

    @Override
    public int uninstallPackage(String pkgName) throws MobiControlException {
        final PackageDescriptor descriptor = find(pkgName, DEFAULT_CONTAINER_ID);
        descriptor.markPendingUninstall();
        // Saved before processing, so the pending uninstall stays in storage even if the processor
        // throws.
        storage.savePackage(descriptor);
        uninstaller.get().process(descriptor);
        return descriptor.getDsStatus();
    }

    /** The package is looked up in the device's own container; the version does not pick it. */
    @Override
    public int uninstallPackage(String pkgName, String packageVersion) throws MobiControlException {
        return uninstallPackage(pkgName);
    }

    private PackageDescriptor find(String pkgName, String containerId) throws MobiControlException {
        // Scans every stored row in ord, id order; the first match wins, so later duplicates are
        // never reached.
        for (PackageDescriptor descriptor : storage.getPackages()) {
            if (descriptor.getName().equals(pkgName) && descriptor.getContainer().getId().equals(containerId)) {
                return descriptor;
            }
        }
        // No match throws rather than returning a status.
        throw new MobiControlException("No package " + pkgName + " in container " + containerId);
    }
}
