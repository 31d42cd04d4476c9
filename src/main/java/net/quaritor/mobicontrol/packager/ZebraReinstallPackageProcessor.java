/*
 * On the post-startup lifecycle event, reinstalls stored packages from copies kept in the backup
 * directory under the data directory. For each stored descriptor whose name matches a backup file,
 * the descriptor is marked pending install and saved, and the backup is copied to the descriptor's
 * location. The installer then installs the package by name into its container. Descriptors with
 * no backup file have their backup flag cleared and saved, and storage is committed once at the
 * end only when any flag was cleared.
 */
package net.quaritor.mobicontrol.packager;

import com.google.common.annotations.VisibleForTesting;
import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;

import net.quaritor.mobicontrol.MobiControlException;
import net.quaritor.mobicontrol.environment.DataDirectory;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.storage.FileSystem;

@Managed
public class ZebraReinstallPackageProcessor {

    @VisibleForTesting
    private final FileSystem fileOperations;
    private final PackageDescriptorStorage packageStorage;
    private final PackageInstaller packageInstaller;
    private final Logger logger;

    private final String backupDirectory;

    @Inject
    public ZebraReinstallPackageProcessor(FileSystem fileOperations, @DataDirectory String baseDirectory,
                                          PackageDescriptorStorage packageStorage,
                                          PackageInstaller packageInstaller, Logger logger) {
        this.fileOperations = fileOperations;
        this.packageStorage = packageStorage;
        this.packageInstaller = packageInstaller;
        this.logger = logger;

        // Fixed at construction: base /data/x gives /data/x/pkg_backup/, with a trailing
        // separator.
        this.backupDirectory = buildBackupPath(baseDirectory);
    }

    @VisibleForTesting
    @Lifecycle(@EventName("net.quaritor.mobicontrol.lifecycle.post_startup"))
    public void reinstallPersistentPackages() {
        logger.debug("[ZebraReinstallPackageProcessor][reinstallPersistentPackage] reinstall ... start ");
        boolean isChanged = false;

        // Every stored descriptor is checked, whatever its backup flag.
        for (PackageDescriptor descriptor : packageStorage.getPackages()) {
            if (hasPackageFile(descriptor.getName())) {
                // A failure is logged and the loop continues with the next descriptor. The two
                // steps run in order, so a failed copy skips the install.
                try {
                    restoreFromBackup(descriptor);
                    installPackage(descriptor);
                } catch (MobiControlException e) {
                    logger.error("[ZebraReinstallPackageProcessor][reinstallPersistentPackage] error : ", e);
                } catch (IOException e) {
                    logger.error("[ZebraReinstallPackageProcessor][reinstallPersistentPackage] error : ", e);
                }
            } else {
                descriptor.setBackup(false);
                packageStorage.savePackage(descriptor);
                isChanged = true;
            }
        }

        // Commit runs at most once per pass.
        if (isChanged) {
            packageStorage.commit();
        }
        logger.debug("[ZebraReinstallPackageProcessor][reinstallPersistentPackage] reinstall ... end ");
    }

    @VisibleForTesting
    boolean hasPackageFile(final String fileName) {
        return new File(getBackupDirectory(), fileName).exists();
    }

    @VisibleForTesting
    File getPackageFile(final String fileName) {
        return new File(getBackupDirectory(), fileName);
    }

    private void installPackage(PackageDescriptor descriptor) throws MobiControlException {
        packageInstaller.installPackage(descriptor.getName(), descriptor.getContainer().getId());
    }

    private void restoreFromBackup(final PackageDescriptor descriptor) throws IOException {
        // Pending install is recorded and saved before the copy starts.
        descriptor.markPendingInstall();
        packageStorage.savePackage(descriptor);
        // Copy, not move: the backup file stays after restore.
        fileOperations.copyFile(getPackageFile(descriptor.getName()).getPath(),
                descriptor.getLocation());
    }

    private String getBackupDirectory() {
        return backupDirectory;
    }

    private String buildBackupPath(String basePath) {
        return BackupPaths.getBackupPath(basePath);
    }
}
