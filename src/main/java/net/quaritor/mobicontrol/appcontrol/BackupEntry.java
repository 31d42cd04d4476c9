/*
 * Immutable pair of package name and file name, the same two arguments that
 * SamsungMdmV3ApplicationControlManager's backup and restore methods take.
 */
package net.quaritor.mobicontrol.appcontrol;

/**
 * One package whose data is backed up to, or restored from, one file.
 */
public class BackupEntry {

    private final String packageName;
    private final String fileName;

    public BackupEntry(final String packageName, final String fileName) {
        this.packageName = packageName;
        this.fileName = fileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFileName() {
        return fileName;
    }
}
