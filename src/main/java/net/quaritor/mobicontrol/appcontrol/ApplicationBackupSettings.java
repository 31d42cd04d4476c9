/*
 * Parses the numbered package and file pairs of a BackupData payload into an ordered list of
 * BackupEntry.
 */
package net.quaritor.mobicontrol.appcontrol;

import java.util.ArrayList;
import java.util.List;

import net.quaritor.mobicontrol.util.BackupData;

/**
 * The packages of an application data backup or restore payload: keys "Package0", "File0",
 * "Package1", "File1" and so on, up to the first missing package.
 */
public class ApplicationBackupSettings {

    private final List<BackupEntry> backupEntryList;

    private ApplicationBackupSettings(final List<BackupEntry> backupEntryList) {
        this.backupEntryList = backupEntryList;
    }

    public static ApplicationBackupSettings fromKetValueString(final BackupData data) {
        final List<BackupEntry> entries = new ArrayList<>();
        // Stops at the first gap: with Package0 and Package2 but no Package1, only Package0 is
        // read; a missing File value is passed on as null.
        for (int i = 0; data.getString("Package" + i) != null; i++) {
            entries.add(new BackupEntry(data.getString("Package" + i), data.getString("File" + i)));
        }
        return new ApplicationBackupSettings(entries);
    }

    public List<BackupEntry> getBackupEntryList() {
        return backupEntryList;
    }
}
