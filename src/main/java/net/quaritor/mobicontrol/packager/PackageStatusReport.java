/*
 * Immutable value object for one deployment status entry: a package and container, the command,
 * the DS status, its log time and whether a schedule applies. PackageStatusReportStorage converts
 * it to and from rows of the package_reports table.
 */
package net.quaritor.mobicontrol.packager;

import org.jetbrains.annotations.NotNull;

/**
 * Immutable record of a package's deployment status.
 */
public class PackageStatusReport {
    private final String packageId;
    private final String containerId;
    private final long logTime;
    private final String command;

    private final int dsStatus;
    private final String packageName;
    private final boolean hasSchedule;

    /**
     * Extra bits supplied by the caller; they are not stored in the database, so reports read back
     * through PackageStatusReportStorage always have flags 0.
     */
    private final int flags;

    public PackageStatusReport(@NotNull final String packageId,
                               @NotNull final String containerId,
                               final long logTime,
                               @NotNull final String command,
                               final int dsStatus,
                               @NotNull final String packageName,
                               final boolean hasSchedule) {
        // Convenience form that sets flags to 0.
        this(packageId, containerId, logTime, command, dsStatus, packageName, hasSchedule, 0);
    }

    public PackageStatusReport(@NotNull final String packageId,
                               @NotNull final String containerId,
                               final long logTime,
                               @NotNull final String command,
                               final int dsStatus,
                               @NotNull final String packageName,
                               final boolean hasSchedule,
                               final int flags) {
        this.packageId = packageId;
        this.containerId = containerId;
        this.logTime = logTime;
        this.command = command;
        this.dsStatus = dsStatus;
        this.packageName = packageName;
        this.hasSchedule = hasSchedule;
        this.flags = flags;
    }

    public String getCommand() {
        return command;
    }

    public long getLogTime() {
        return logTime;
    }

    public int getDsStatus() {
        return dsStatus;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getContainerId() {
        return containerId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the schedule flag as 1 or 0 so it can be stored in the integer has_schedule column.
     */
    public int hasScheduleFlag() {
        return hasSchedule ? 1 : 0;
    }

    @Override
    public String toString() {
        return "PackageStatusReport { "
                + packageName + ", "
                + packageId + ", "
                + containerId + ", "
                + command + ", "
                + dsStatus + ", "
                + logTime + ", "
                + hasSchedule + ", "
                + flags
                + " }";
    }

    public int getFlags() {
        return flags;
    }
}
