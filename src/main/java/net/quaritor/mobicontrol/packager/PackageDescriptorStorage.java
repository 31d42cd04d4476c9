/*
 * Maps package descriptors to rows of one SQLite table through a DatabaseProvider. savePackage
 * writes every field with replace and copies the resulting row id back into the descriptor. Every
 * read goes through query, which builds descriptors column by column in ord, id order. getPending
 * narrows reads to downloaded installs, and getScheduled also checks each one's due time in
 * memory.
 */
package net.quaritor.mobicontrol.packager;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.quaritor.mobicontrol.storage.database.DatabaseProvider;

/**
 * Keeps the package descriptors in the table "packages" of the agent's database.
 */
public class PackageDescriptorStorage {
    private static final String TABLE = "packages";
    /**
     * Rows come back by ord first, with ties broken by id.
     */
    private static final String ORDER = "ord, id";

    private final DatabaseProvider database;

    @Inject
    public PackageDescriptorStorage(final DatabaseProvider database) {
        this.database = database;
    }

    /**
     * Inserts or replaces the descriptor; a new one gets its id here.
     */
    public void savePackage(final PackageDescriptor descriptor) {
        final ContentValues values = new ContentValues();
        // Without an id the row is inserted and SQLite assigns one; with an id, replace deletes
        // any row that conflicts on a unique key, then inserts.
        if (descriptor.getId() != null) {
            values.put("id", descriptor.getId());
        }
        values.put("name", descriptor.getName());
        // Stored as its command string, read back through fromCommandString.
        values.put("state", descriptor.getState().getCommand());
        values.put("target_version", descriptor.getTargetVersion());
        values.put("version", descriptor.getVersion());
        values.put("install_date", descriptor.getInstallDate());
        values.put("package_id", descriptor.getPackageId());
        values.put("ds_status", descriptor.getDsStatus());
        values.put("use_utc", descriptor.getUseUtc());
        // SQLite keeps booleans as 1 or 0, which query compares against 1.
        values.put("no_uninstall", descriptor.isNoUninstall());
        values.put("backup", descriptor.isBackup());
        values.put("ord", descriptor.getOrder());
        values.put("dependencies", PackageDependency.toStorageString(descriptor.getDependencies()));
        // The container suffix is stripped so the base location is stored; see getBaseLocation.
        values.put("location", getBaseLocation(descriptor));
        values.put("content_downloaded", descriptor.isContentDownloaded());
        values.put("container_id", descriptor.getContainer().getId());
        // replace returns the new row id, or -1 when the write fails, and that value becomes the
        // descriptor's id.
        descriptor.setId(database.getDatabase().replace(TABLE, null, values));
    }

    /**
     * Saves are written at once, so there is nothing left to write here.
     */
    public void commit() {
    }

    public Optional<PackageDescriptor> findById(final long id) {
        final List<PackageDescriptor> found = query("id=?", String.valueOf(id));
        // Only the first matching row is used.
        return found.isEmpty() ? Optional.<PackageDescriptor>absent() : Optional.of(found.get(0));
    }

    public List<PackageDescriptor> getPackages() {
        return query(null);
    }

    /**
     * Descriptors to install whose content is downloaded.
     */
    public List<PackageDescriptor> getPending() {
        // Both conditions must hold; a PendingInstall whose content is not yet downloaded is left
        // out.
        return query("state=? AND content_downloaded=1", PackageAction.PendingInstall.getCommand());
    }

    /**
     * Pending descriptors with an install time that has come.
     */
    public List<PackageDescriptor> getScheduled() {
        final List<PackageDescriptor> scheduled = new ArrayList<>();
        for (PackageDescriptor descriptor : getPending()) {
            // A descriptor without a positive install date is skipped before isInstallDue is
            // asked; the clock is read afresh for each descriptor.
            if (descriptor.getInstallDate() > 0 && descriptor.isInstallDue(System.currentTimeMillis())) {
                scheduled.add(descriptor);
            }
        }
        return scheduled;
    }

    public void removePackage(final Long id) {
        // Deletes by id; an id with no row deletes nothing.
        database.getDatabase().delete(TABLE, "id=?", new String[]{String.valueOf(id)});
    }

    private List<PackageDescriptor> query(final String selection, final String... args) {
        final List<PackageDescriptor> descriptors = new ArrayList<>();
        // Called with no selection, the args array is empty and every row is returned.
        final Cursor cursor = database.getDatabase().query(TABLE, null, selection, args, null, null, ORDER);
        try {
            while (cursor.moveToNext()) {
                // Arguments follow PackageDescriptor's constructor order; a missing column makes
                // getColumnIndexOrThrow throw IllegalArgumentException.
                descriptors.add(new PackageDescriptor(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                        getString(cursor, "name"), PackageAction.fromCommandString(getString(cursor, "state")),
                        getString(cursor, "target_version"), getString(cursor, "version"),
                        cursor.getLong(cursor.getColumnIndexOrThrow("install_date")), getString(cursor, "package_id"),
                        getInt(cursor, "ds_status"), getInt(cursor, "use_utc"), getInt(cursor, "no_uninstall") == 1,
                        getInt(cursor, "backup") == 1, getInt(cursor, "ord"),
                        PackageDependency.fromString(getString(cursor, "dependencies")), getString(cursor, "location"),
                        getInt(cursor, "content_downloaded") == 1, getString(cursor, "container_id")));
            }
        } finally {
            // Closed in finally, so a column lookup that throws still releases the cursor.
            cursor.close();
        }
        return descriptors;
    }

    private static String getString(final Cursor cursor, final String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static int getInt(final Cursor cursor, final String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * The location without the container suffix that the descriptor adds to it again.
     */
    private static String getBaseLocation(final PackageDescriptor descriptor) {
        final String suffix = "_" + descriptor.getContainer().getId();
        final String location = descriptor.getLocation();
        // e.g. container id "5" with location "/data/pkg_5" stores "/data/pkg"; the default
        // container, or a location without the suffix, is stored unchanged.
        return !descriptor.getContainer().isDefault() && location.endsWith(suffix)
                ? location.substring(0, location.length() - suffix.length()) : location;
    }
}
