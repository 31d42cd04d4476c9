/*
 * Report outcomes; only FAILURE is sent at ERROR level, any other status at INFO.
 */
package net.quaritor.mobicontrol.reporting;

public enum ReportStatus {
    UNDEFINED,
    SUCCESS,
    FAILURE
}
