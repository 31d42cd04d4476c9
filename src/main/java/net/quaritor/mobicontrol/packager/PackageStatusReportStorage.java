/*
 * Persists PackageStatusReport rows in the package_reports table using the injected
 * DatabaseProvider. store writes a report with replace, getAll reads every row ordered by log
 * time, delete removes rows matching a report's identifying fields, and clear empties the table.
 * All public methods are synchronized on the instance, so calls on one storage object do not
 * interleave.
 */
package net.quaritor.mobicontrol.packager;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.storage.database.DatabaseProvider;

import org.jetbrains.annotations.NotNull;

/**
 * This class will provide means of acquiring @{link PackageStatusReport}s
 * from the database
 */
public class PackageStatusReportStorage {
    /**
     * Joins column names into "col=? AND col=? ..." placeholders for the delete selection.
     */
    private static final String WHERE_CONDITION_SEPARATOR = "=? AND ";

    private final DatabaseProvider database;
    private final Logger logger;

    @Inject
    public PackageStatusReportStorage(final DatabaseProvider database, final Logger logger) {
        this.database = database;
        this.logger = logger;
    }

    private static ContentValues toContentValues(@NotNull final PackageStatusReport report) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(PackageReportsContract.COLUMN_PACKAGE_ID, report.getPackageId());
        contentValues.put(PackageReportsContract.COLUMN_CONTAINER_ID, report.getContainerId());
        contentValues.put(PackageReportsContract.COLUMN_LOG_TIME, report.getLogTime());
        contentValues.put(PackageReportsContract.COLUMN_DS_STATUS, report.getDsStatus());
        contentValues.put(PackageReportsContract.COLUMN_PACKAGE_NAME, report.getPackageName());
        contentValues.put(PackageReportsContract.COLUMN_COMMAND, report.getCommand());
        contentValues.put(PackageReportsContract.COLUMN_HAS_SCHEDULE, report.hasScheduleFlag());
        return contentValues;
    }

    /**
     * Looks up columns by name, so the query may return the columns in any order; the report flags
     * are not stored and default to 0.
     */
    static PackageStatusReport fromCursor(@NotNull final Cursor cursor) {
        final String packageId = cursor.getString(
                cursor.getColumnIndex(PackageReportsContract.COLUMN_PACKAGE_ID)
        );
        final String packageName = cursor.getString(
                cursor.getColumnIndex(PackageReportsContract.COLUMN_PACKAGE_NAME)
        );
        final String containerId = cursor.getString(
                cursor.getColumnIndex(PackageReportsContract.COLUMN_CONTAINER_ID)
        );
        final long logTime = cursor.getLong(
                cursor.getColumnIndex(PackageReportsContract.COLUMN_LOG_TIME)
        );
        final int dsStatus = cursor.getInt(
                cursor.getColumnIndex(PackageReportsContract.COLUMN_DS_STATUS)
        );
        final String command = cursor.getString(
                cursor.getColumnIndex(PackageReportsContract.COLUMN_COMMAND)
        );
        final boolean hasSchedule = cursor.getInt(
                cursor.getColumnIndex(PackageReportsContract.COLUMN_HAS_SCHEDULE)
        ) == 1;

        return new PackageStatusReport(packageId, containerId, logTime, command, dsStatus, packageName, hasSchedule);
    }

    public synchronized void store(@NotNull final PackageStatusReport report) {
        logger.debug("[PackageStatusReportStorage][store] enter. report = %s", report);

        final ContentValues contentValues = toContentValues(report);
        // replace inserts the row, or replaces a conflicting row when the table has a unique
        // constraint.
        database.getDatabase().replace(PackageReportsContract.TABLE_NAME, "", contentValues);
    }

    public synchronized List<PackageStatusReport> getAll() {
        logger.debug("[PackageStatusReportStorage][getAll] enter");

        final List<PackageStatusReport> results = new ArrayList<>();

        // The cursor is closed in finally so it is released even if reading a row throws.
        final Cursor cursor = queryAll();
        try {
            while (cursor.moveToNext()) {
                results.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }

        logger.debug("[PackageStatusReportStorage][getAll] found %d records", results.size());
        return results;
    }

    public synchronized void clear() {
        logger.debug("[PackageStatusReportStorage][clear]");
        database.getDatabase().delete(PackageReportsContract.TABLE_NAME, null, null);
    }

    public synchronized void delete(@NotNull final PackageStatusReport report) {
        logger.debug("[PackageStatusReportStorage][delete] enter. Report - %s", report);

        // Matches package id, name, container id and command, but not log time, so every report
        // with those four values is removed.
        final String whereCondition = PackageReportsContract.COLUMN_PACKAGE_ID + WHERE_CONDITION_SEPARATOR
                + PackageReportsContract.COLUMN_PACKAGE_NAME + WHERE_CONDITION_SEPARATOR
                + PackageReportsContract.COLUMN_CONTAINER_ID + WHERE_CONDITION_SEPARATOR
                + PackageReportsContract.COLUMN_COMMAND + "=? ";
        final String[] whereArgs = {
                report.getPackageId(),
                report.getPackageName(),
                report.getContainerId(),
                report.getCommand()
        };

        int deleted = this.database.getDatabase().delete(
                PackageReportsContract.TABLE_NAME,
                whereCondition, whereArgs
        );
        logger.debug("[PackageStatusReportStorage][delete] exit. Deleted %d rows", deleted);
    }

    private Cursor queryAll() {
        // A null projection, selection, grouping and having select all columns and rows, ordered
        // by log time ascending.
        return database.getDatabase().query(
                PackageReportsContract.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                PackageReportsContract.COLUMN_LOG_TIME
        );
    }
}
