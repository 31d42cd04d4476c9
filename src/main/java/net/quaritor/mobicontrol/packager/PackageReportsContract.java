/*
 * Names the table and columns of the deployment report table, which PackageStatusReportStorage
 * reads and writes.
 */
package net.quaritor.mobicontrol.packager;

/**
 * Contains the Deployment Reports related database schema definitions
 */
public final class PackageReportsContract {
    public static final String TABLE_NAME = "package_reports";
    public static final String COLUMN_CONTAINER_ID = "container_id";
    public static final String COLUMN_PACKAGE_ID = "package_id";
    public static final String COLUMN_LOG_TIME = "log_time";
    public static final String COLUMN_DS_STATUS = "ds_status";
    public static final String COLUMN_PACKAGE_NAME = "package_name";
    public static final String COLUMN_COMMAND = "command";
    /**
     * Stored as an integer 1 or 0, and read back as true only for 1.
     */
    public static final String COLUMN_HAS_SCHEDULE = "has_schedule";

    private PackageReportsContract() {
    }
}
