package net.quaritor.mobicontrol.debugreport;

import org.jetbrains.annotations.NotNull;

/**
 * Entry point for collecting debug data from one or more sources and sending it as a single
 * report.
 */
public interface ReportHandler {
    /**
     * Generate the report
     */
    void generateReport();

    /**
     * Add source for report
     *
     * @param path source for report
     */
    void addReportSource(@NotNull String path);
}
