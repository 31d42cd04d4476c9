/*
 * Builds the backup directory path: base "/data/x" gives "/data/x/pkg_backup/", always ending with
 * a separator.
 */
package net.quaritor.mobicontrol.packager;

import java.io.File;

public final class BackupPaths {
    private BackupPaths() {
        // prevent instantiation
    }

    private static final String BACKUP_DIR_NAME = "pkg_backup";
    public static String getBackupPath(final String basePath) {
        return new File(basePath, BACKUP_DIR_NAME).getPath() + File.separatorChar;
    }
}
