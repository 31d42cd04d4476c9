/*
 * Moves package files between their location and a backup directory under the data directory, with
 * each backup file named after its package. At startup it creates the backup root and the storage
 * root. backupPackageFile moves a file from its location to the backup directory, and
 * restorePackageFile moves it back. Both go through moveFile, which needs a non-empty source and
 * enough free space at the target, then copies, checks the copy and deletes the source. No
 * exception leaves these methods; each failure is logged.
 */
package net.quaritor.mobicontrol.packager;

import com.google.common.annotations.VisibleForTesting;
import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;

import net.quaritor.mobicontrol.environment.DataDirectory;
import net.quaritor.mobicontrol.hardware.StorageInfo;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.storage.FileSystem;
import net.quaritor.mobicontrol.storage.StorageEnvironment;
import net.quaritor.mobicontrol.util.FilePermissions;
import net.quaritor.mobicontrol.util.StringUtils;

import org.jetbrains.annotations.NotNull;

@Managed
public class ZebraPackageBackupProcessor {

    private final FileSystem fileOperations;
    private final StorageEnvironment storage;
    private final StorageInfo storageInfo;
    private final Logger logger;

    /**
     * Data directory under which the backup root is built.
     */
    private final String baseDirectory;

    @VisibleForTesting
    static final long MIN_FREE_SPACE_BYTES = 8 * 1024 * 1024;

    @Inject
    public ZebraPackageBackupProcessor(FileSystem fileOperations, StorageEnvironment storage,
                                       @DataDirectory String baseDirectory,
                                       StorageInfo storageInfo, Logger logger) {
        this.fileOperations = fileOperations;
        this.storage = storage;
        this.storageInfo = storageInfo;
        this.logger = logger;
        this.baseDirectory = baseDirectory;
    }

    /**
     * Runs on the startup lifecycle event.
     */
    @Lifecycle(
            @EventName("net.quaritor.mobicontrol.lifecycle.startup"))
    public void createBackupFolders() {
        createFolder(getBackupRoot());
        createFolder(getStorageRoot());
    }

    public void backupPackageFile(@NotNull PackageDescriptor pd) {
        logger.debug("[ZebraPackageBackupProcessor][backupPackageFile] begin");
        String packageName = pd.getName();
        // A descriptor without a name gives no backup file name, so nothing is moved.
        if (StringUtils.isEmpty(packageName)) {
            logger.warn("[ZebraPackageBackupProcessor][backupPackageFile] package name is null");
        } else {
            File sourceFile = new File(pd.getLocation());
            File targetFile = getBackupFile(packageName);
            moveFile(sourceFile, targetFile);
            logger.debug("[ZebraPackageBackupProcessor][backupPackageFile] end");
        }
    }

    public void restorePackageFile(@NotNull PackageDescriptor pd) {
        logger.debug("[ZebraPackageBackupProcessor][restorePackageFile] begin");
        String packageName = pd.getName();
        if (StringUtils.isEmpty(packageName)) {
            logger.warn("[ZebraPackageBackupProcessor][backupPackageFile] package name is null");
        } else {
            File sourceFile = getBackupFile(packageName);
            File targetFile = new File(pd.getLocation());
            moveFile(sourceFile, targetFile);
            logger.debug("[ZebraPackageBackupProcessor][restorePackageFile] end");
        }
    }

    private void moveFile(final File sourceFile, final File targetFile) {
        // Read before the existence check; a missing file has length 0 and the check rejects it
        // anyway.
        long packageSize = sourceFile.length();
        // Space is checked in the target file's parent directory against the source's size.
        if (isExistingNonEmptyFile(sourceFile) && hasEnoughSpace(targetFile, packageSize)) {
            if (!moveAndVerify(sourceFile, targetFile)) {
                logger.warn("[ZebraPackageBackupProcessor][proceed] package [%s] was not moved successfully.", sourceFile.getPath());
            }
        } else {
            logger.warn("[ZebraPackageBackupProcessor][proceed] package [%s] was not moved successfully. Not enough space or source file is absent", sourceFile.getPath());
        }
    }

    private File getBackupFile(String packageName) {
        return new File(getBackupRoot(), packageName);
    }

    /**
     * The conditions short-circuit: the source is deleted only when the copy exists with the same
     * length, so a failed check leaves the source in place. A false return can still leave a copy
     * at the target when the delete itself fails.
     */
    private boolean moveAndVerify(final File sourceFile, final File targetFile) {
        try {
            fileOperations.copyFile(sourceFile.getPath(), targetFile.getPath());
            return targetFile.exists() &&
                    targetFile.length() == sourceFile.length() &&
                    sourceFile.delete();
        } catch (IOException e) {
            logger.error("[ZebraPackageBackupProcessor][movePackageToTargetFolder] error : ", e);
        }
        return false;
    }


    @VisibleForTesting
    String buildBackupPath(String basePath) {
        return BackupPaths.getBackupPath(basePath);
    }

    @VisibleForTesting
    boolean hasEnoughSpace(File targetFile, long sizeNeeded) {
        File dir = targetFile.getParentFile();
        // Strict comparison after subtracting the package size. With 20 MiB free and a 10 MiB
        // package, 10 MiB remains, above 8 MiB, so the result is true. With 17 MiB free, 7 MiB
        // remains and the move is refused. A target without a parent directory is always refused.
        return dir != null && storageInfo.getAvailableSpace(dir.getPath()) - sizeNeeded > MIN_FREE_SPACE_BYTES;
    }

    @VisibleForTesting
    String getBackupRoot() {
        // Recomputed on each call from the data directory.
        return buildBackupPath(baseDirectory);
    }

    @VisibleForTesting
    String getStorageRoot() {
        return storage.getStorageRoot();
    }

    @VisibleForTesting
    boolean isExistingNonEmptyFile(File file) {
        return file.exists() && file.length() > 0;
    }

    /**
     * A plain file sitting at the folder path is deleted first. mkdir creates only the last path
     * segment, so the parent must already exist. Permissions are set only on a folder created
     * here.
     */
    private void createFolder(final String folderPath) {
        File file = new File(folderPath);
        if (file.exists() && !file.isDirectory() && !file.delete()) {
            logger.warn("[ZebraPackageBackupProcessor] fail to delete the file [%s]", file);
        }
        if (!file.exists()) {
            if (file.mkdir()) {
                fileOperations.setPermissions(file, FilePermissions.RWXU_RWXG_XO);
            } else {
                logger.debug("[ZebraPackageBackupProcessor] fail to create folder [%s]", file);
            }
        }
    }
}
