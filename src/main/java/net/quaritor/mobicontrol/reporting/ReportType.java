/*
 * Kind of a collected status; its name starts StatusReporter's keys, e.g. Exchange s1
 * container=c1.
 */
package net.quaritor.mobicontrol.reporting;

public enum ReportType {
    Exchange
}
