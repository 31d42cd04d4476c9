/*
 * On devices that match its vendor filter, binds the same two processor keys as the default
 * module, but to the backup-on-install and restoring-uninstall processors. It also binds the
 * backup and reinstall processors, and it uses the same feature tag as PackageProcessorModule.
 */
package net.quaritor.mobicontrol.packager;

import com.google.inject.AbstractModule;

import net.quaritor.mobicontrol.device.VendorType;
import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.module.VendorFilter;

/**
 * On Zebra devices an installed package file is kept in a backup folder, restored for its
 * uninstall, and its package reinstalled from there after each start.
 */
@VendorFilter(VendorType.ZEBRA)
@FeatureTag("package-processors")
public class ZebraPackageProcessorModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(PackageProcessor.class).annotatedWith(InstallerBinding.class).to(BackupOnInstallProcessor.class);
        bind(PackageProcessor.class).annotatedWith(PackageBinding.class).to(RestoringPackageUninstaller.class);
        bind(ZebraPackageBackupProcessor.class);
        bind(ZebraReinstallPackageProcessor.class);
    }
}
