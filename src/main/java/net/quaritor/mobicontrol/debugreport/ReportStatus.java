/*
 * Three states: one while sending and two end states, sent or failed.
 */
package net.quaritor.mobicontrol.debugreport;

/**
 * Progress of a debug report, posted as the action on "net.quaritor.mobicontrol.send.debug.report".
 */
public enum ReportStatus {
    REPORT_SENDING,
    REPORT_SENT,
    REPORT_FAILED
}
